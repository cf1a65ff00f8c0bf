/*
 * Tests the upload and download endpoints against a logged-in session, building every input in
 * memory: spreadsheets come from book through POI, and tracks and navigation fixes are UTF-8 text.
 * The rows the tests need are inserted by SQL and their ids read back with id, using names made
 * unique by unique. The local ok and refused helpers check the JSON answer's success flag and
 * message. attachment requires status 200 and returns the Content-Disposition header, which
 * download tests compare with the file name, URL-encoded by enc where it holds non-ASCII text.
 * Downloads are then parsed back, either as a workbook or as text equal to what was uploaded.
 */
package cn.obmetia.idsse.dsds.upload;

import static cn.ixvatia.test.WebTestSupport.post;
import static cn.ixvatia.test.WebTestSupport.query;
import static cn.ixvatia.test.WebTestSupport.raw;
import static cn.ixvatia.test.WebTestSupport.update;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.test.WebTestSupport;
import cn.obmetia.idsse.dsds.helper.DSDSParamHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Spreadsheet and track uploads and the downloads, logged in, on files made here.
 */
class DsdsUploadTest {

	@BeforeAll
	static void login() {
		WebTestSupport.login();
	}

	private static String unique(String prefix) {
		// The suffix is the nanosecond counter, giving names that differ from run to run; id
		// matches names exactly and takes the first row, so a repeated name would return the wrong
		// row.
		return prefix + System.nanoTime();
	}

	/** One sheet; numbers get a date style (the readers must still give the raw number), null leaves the cell out. */
	private static byte[] book(Workbook wb, Object[]... rows) throws Exception {
		Sheet sheet = wb.createSheet("名单");
		CellStyle date = wb.createCellStyle();
		// Format 14 is one of POI's built-in date formats, so every number cell is styled as a
		// date and the server's readers must still return the raw number.
		date.setDataFormat((short) 14);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			// Cells keep their column index, so a null element leaves a gap, which a reader sees
			// as a missing cell rather than an empty string.
			for (int c = 0; c < rows[r].length; c++) {
				Object v = rows[r][c];
				if (v instanceof Number) {
					Cell cell = row.createCell(c);
					cell.setCellValue(((Number) v).doubleValue());
					cell.setCellStyle(date);
				} else if (v != null) {
					// Any other non-null value is cast to String, so only Number, String and null
					// can be passed; another type throws ClassCastException.
					row.createCell(c).setCellValue((String) v);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With no rows the sheet named here is still written, which gives the empty-sheet case
		// used by the member refusal test.
		wb.write(out);
		wb.close();
		return out.toByteArray();
	}

	private static int voyage(String name) {
		// Every voyage made here has the same fixed start and end dates, which appear in month-day
		// form in the navigation download's file name.
		update("INSERT INTO voyage_reg(voyage_name,voyage_start_date,voyage_end_date) VALUES(?,'2024-05-01','2024-05-20')", name);
		return id("voyage_reg", "voyage_name", name);
	}

	private static int id(String table, String column, String value) {
		// The Number cast accepts whatever integer type the driver returns for tsy_id, and get(0)
		// throws if no row has that value.
		return ((Number) query("SELECT tsy_id FROM " + table + " WHERE " + column + "=?", value).get(0).get("tsy_id")).intValue();
	}

	private static JsonObject upload(String path, String fileName, byte[] content, Object... keyValues) {
		return WebTestSupport.upload(path, fileName, content, keyValues);
	}

	private static void refused(JsonObject answer, String msg) {
		// Both checks pass the whole answer as the message, so a failure shows what the server
		// said.
		assertEquals(false, answer.get("success").getAsBoolean(), answer.toString());
		assertTrue(answer.get("msg").getAsString().contains(msg), answer.toString());
	}

	private static void ok(JsonObject answer) {
		assertTrue(answer.get("success").getAsBoolean(), answer.toString());
	}

	private static String attachment(HttpResponse<byte[]> r) {
		assertEquals(200, r.statusCode());
		// A missing header gives an empty string, so the contains checks fail instead of throwing.
		return r.headers().firstValue("Content-Disposition").orElse("");
	}

	private static String enc(String name) {
		// URLEncoder writes spaces as +, so they are replaced with %20 to give the encoded form
		// these tests look for in the header.
		return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	@Test
	void memberUploadXlsxAndXlsThenDownload() throws Exception {
		String name = unique("航次M");
		int voyage = voyage(name);
		String[] title = { "姓名", "性别", "出生日期", "单位", "岗位职责", "备注" };
		// a blank first cell ends the rows: 王五 is not read
		byte[] xlsx = book(new XSSFWorkbook(), title, new Object[] { "张三", "男", 44858, "单位A", "地质", "首席" },
				new Object[] { "李四", "女", null, "单位B" }, new Object[] { null, "无名" }, new Object[] { "王五", "男" });
		ok(upload("voyage/member/upload.htm", "members.xlsx", xlsx, "voyage_id", voyage));
		// Ordering by tsy_id puts the members in sheet order, so the first row is the first data
		// row.
		List<Map<String, Object>> members = query("SELECT * FROM voyage_member WHERE voyage_id=? ORDER BY tsy_id", voyage);
		assertEquals(2, members.size());
		Map<String, Object> m = members.get(0);
		// birthday = the day the Excel serial stands for: 44858 is 2022-10-24
		assertEquals(Arrays.asList("张三", "男", "2022-10-24", "单位A", "地质", "首席"),
				Arrays.asList(m.get("member_name"), m.get("member_sex"), m.get("member_birthday"), m.get("member_unit"), m.get("member_dept"), m.get("member_remark")));
		assertEquals("李四", members.get(1).get("member_name"));
		// The missing birthday cell is stored as null.
		assertEquals(null, members.get(1).get("member_birthday"));
		// One Create-style upload log row whose value contains [2], the number of members read
		// from the sheet.
		assertEquals(1, query("SELECT 1 FROM voyage_log WHERE voyage_id=? AND log_type='UploadMebmer' AND log_value LIKE '%[2]%'", voyage).size());

		// .xls replaces the members
		ok(upload("voyage/member/upload.htm", "members.xls", book(new HSSFWorkbook(), title, new Object[] { "赵六", "女", 36526, "单位C" }), "voyage_id", voyage));
		members = query("SELECT * FROM voyage_member WHERE voyage_id=?", voyage);
		assertEquals(1, members.size());
		assertEquals("赵六", members.get(0).get("member_name"));
		// 36526 goes through the same serial-to-date conversion as 44858 and is stored as the date
		// string asserted here.
		assertEquals("2000-01-01", members.get(0).get("member_birthday"));

		// an empty sheet and a header-only sheet are refused and keep the members
		refused(upload("voyage/member/upload.htm", "empty.xlsx", book(new XSSFWorkbook()), "voyage_id", voyage), "参航人员数量为空");
		// A sheet with only the header row gets the same refusal as the empty sheet, so the header
		// is never read as a member.
		refused(upload("voyage/member/upload.htm", "title.xls", book(new HSSFWorkbook(), new Object[][] { title }), "voyage_id", voyage), "参航人员数量为空");
		// Neither refusal removed the xls member, so a refused upload leaves the existing list as
		// it was.
		assertEquals(1, query("SELECT 1 FROM voyage_member WHERE voyage_id=?", voyage).size());

		HttpResponse<byte[]> r = raw("voyage/member/download.htm", "voyage_id", voyage);
		// The file name is the voyage name plus a fixed suffix; it holds non-ASCII text, so it is
		// compared in its URL-encoded form.
		assertTrue(attachment(r).contains(enc(name + "_参航人员名单.xlsx")), attachment(r));
		try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(r.body()))) {
			Sheet sheet = wb.getSheetAt(0);
			// The header and the one member; the header has five columns, so the remark column is
			// not exported.
			assertEquals(2, sheet.getPhysicalNumberOfRows());
			assertEquals("姓名 性别 出生日期 单位 岗位职责", text(sheet.getRow(0)));
			// The birthday in the sheet equals the stored string, and text reads every cell as a
			// string, so the export writes the birthday as text.
			assertEquals("赵六 女 " + members.get(0).get("member_birthday") + " 单位C", text(sheet.getRow(1)));
			// Column widths are in 1/256ths of a character: 20 characters for the name column and
			// 30 for the unit column.
			assertEquals(20 * 256, sheet.getColumnWidth(0));
			assertEquals(30 * 256, sheet.getColumnWidth(3));
		}
	}

	private static String text(Row row) {
		StringBuilder b = new StringBuilder();
		// Cells are joined with single spaces; getStringCellValue throws on a numeric cell, so any
		// number in the export fails this test.
		row.forEach(c -> b.append(b.length() > 0 ? " " : "").append(c.getStringCellValue()));
		return b.toString();
	}

	@Test
	void navigationUploadRefusesBadLineAndDownloadReadsBack() {
		String name = unique("航次N");
		int voyage = voyage(name);
		// Each line is longitude, latitude and a time with a hyphen between the date and the clock
		// time.
		String fixes = "120.5 30.25 2024-05-02-08:00:00\n121 31 2024-05-03-09:30:00\n";
		JsonObject answer = upload("voyage/navigation/upload.htm", "nav.txt", fixes.getBytes(StandardCharsets.UTF_8), "voyage_id", voyage);
		ok(answer);
		// The answer's data is the uploaded file name, which is also stored on the voyage.
		assertEquals("nav.txt", answer.get("data").getAsString());
		assertEquals(2, query("SELECT 1 FROM voyage_navigation WHERE voyage_id=?", voyage).size());
		assertEquals("nav.txt", query("SELECT navigation_file_name FROM voyage_reg WHERE tsy_id=?", voyage).get(0).get("navigation_file_name"));

		// The refused uploads go to a second voyage so they cannot touch the first voyage's two
		// fixes.
		int other = voyage(unique("航次N2"));
		refused(upload("voyage/navigation/upload.htm", "bad.txt", "120 30 2024-05-02-08:00:00\n200 30 2024-05-04-08:00:00\n".getBytes(StandardCharsets.UTF_8),
				"voyage_id", other), "第[2]行:经度[200]不能大于 180°");
		refused(upload("voyage/navigation/upload.htm", "bad.txt", "120 30 2024/05/02\n".getBytes(StandardCharsets.UTF_8), "voyage_id", other), "第[1]行:时间[2024/05/02]");

		HttpResponse<byte[]> r = raw("voyage/navigation/download.htm", "voyage_id", voyage);
		// The name ends with the voyage's start and end dates as month-day pairs joined by a
		// hyphen.
		assertTrue(attachment(r).contains(enc(name + "_0501-0520.txt")), attachment(r));
		// Ignoring surrounding whitespace and carriage returns, the download is the uploaded text
		// itself.
		assertEquals(fixes.trim(), new String(r.body(), StandardCharsets.UTF_8).trim().replace("\r", ""));
		// The downloaded bytes are accepted as an upload to the other voyage, which then has the
		// same two fixes.
		ok(upload("voyage/navigation/upload.htm", "back.txt", r.body(), "voyage_id", other));
		assertEquals(2, query("SELECT 1 FROM voyage_navigation WHERE voyage_id=?", other).size());
	}

	@Test
	void sampleRegUploadStoresNothingAndRefusesEmptyOrUnreadable() throws Exception {
		// COUNT(*) comes back as a Long, which is compared after a valid upload to show the
		// register upload stores no rows.
		long before = (Long) query("SELECT COUNT(*) n FROM sample_reg").get(0).get("n");
		// A title row, a header row and one data row are accepted, yet the row count does not
		// change.
		ok(upload("sample/reg/upload.htm", "reg.xlsx", book(new XSSFWorkbook(), new Object[] { "样品目录" }, new Object[] { "名称", "编号" },
				new Object[] { "S1", 1 })));
		assertEquals(before, query("SELECT COUNT(*) n FROM sample_reg").get(0).get("n"));
		String msg = "导入的文件中无有效数据";
		// A title and header with no data, an empty file, bytes that are not a workbook and a CSV
		// file all get the same message.
		refused(upload("sample/reg/upload.htm", "reg.xls", book(new HSSFWorkbook(), new Object[] { "样品目录" }, new Object[] { "名称" })), msg);
		refused(upload("sample/reg/upload.htm", "reg.xlsx", new byte[0]), msg);
		refused(upload("sample/reg/upload.htm", "reg.xlsx", "not a workbook".getBytes(StandardCharsets.UTF_8)), msg);
		refused(upload("sample/reg/upload.htm", "reg.csv", "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8)), msg);
	}

	@Test
	void datasetUploadStoresDatasetsAndLines() throws Exception {
		String voyageName = unique("航次D");
		int voyage = voyage(voyageName);
		String platform = unique("平台");
		// The dictionary entry supplies HOV as the alias the dataset upload copies into
		// platform_alias.
		update("INSERT INTO dict_platform(platform_name,platform_alias) VALUES(?,'HOV')", platform);
		String ds = unique("DS");
		Object[] title = { "数据集名称", "航次名称", "平台类型", "平台名称", "设备类型", "数据样品类型", "作业类型", "资助机构", "标签名称", "标签值", "备注" };
		// Two rows with the same dataset name give one dataset with two lines; the equipment and
		// data type cells are left out.
		ok(upload("sample/dataset/upload.htm", "ds.xlsx", book(new XSSFWorkbook(), title,
				new Object[] { ds, voyageName, platform, "深海勇士", null, null, "测线作业", "基金委", "深度", 4500, "首潜" },
				new Object[] { ds, voyageName, platform, "深海勇士", null, null, "测线作业", "基金委", "深度", 4600 })));
		List<Map<String, Object>> rows = query("SELECT * FROM sample_dataset WHERE dataset_name=?", ds);
		assertEquals(1, rows.size());
		Map<String, Object> d = rows.get(0);
		// The voyage name is resolved to its id, the platform_type column holds the third cell's
		// value, and platform_alias holds that platform's dictionary alias.
		assertEquals(Arrays.asList(voyage, voyageName, platform, "HOV", "深海勇士", "测线作业"),
				Arrays.asList(d.get("voyage_id"), d.get("voyage_name"), d.get("platform_type"), d.get("platform_alias"), d.get("platform_name"), d.get("job_type")));
		List<Map<String, Object>> lines = query("SELECT * FROM sample_line WHERE dataset_id=? ORDER BY tsy_id", d.get("tsy_id"));
		assertEquals(2, lines.size());
		// 4500, though styled as a date, is stored as the text 4500, and the first line is named
		// after the dataset with the suffix _01.
		assertEquals(Arrays.asList("基金委", "4500", "首潜", ds + "_01"),
				Arrays.asList(lines.get(0).get("funding_org"), lines.get(0).get("sample_tag_value"), lines.get(0).get("sample_remark"), lines.get(0).get("sample_name")));

		// An unknown voyage name fails on row 2, the first data row after the header.
		refused(upload("sample/dataset/upload.htm", "ds.xls", book(new HSSFWorkbook(), title,
				new Object[] { unique("DS"), unique("无此航次"), null, null, null, null, "站位作业" })), "第[2]行:航次[");
		// A header-only sheet and non-workbook bytes get the same message as the register upload's
		// refusals.
		refused(upload("sample/dataset/upload.htm", "ds.xls", book(new HSSFWorkbook(), title)), "导入的文件中无有效数据");
		refused(upload("sample/dataset/upload.htm", "ds.xlsx", "not a workbook".getBytes(StandardCharsets.UTF_8)), "导入的文件中无有效数据");
	}

	@Test
	void datasetTrackUploadTotalListDownloadAndLineTrack() {
		String ds = unique("DST");
		// A bare dataset row is enough, since the track upload attaches to it by dataset_id.
		update("INSERT INTO sample_dataset(dataset_name) VALUES(?)", ds);
		int dataset = id("sample_dataset", "dataset_name", ds);
		String track = "110.5 18.25 2024-05-02-08:00:00\n110.6 18.3 2024-05-02-09:00:00\n110.7 18.4 2024-05-02-10:00:00\n";
		JsonObject answer = upload("sample/dataset/track/upload.htm", "dive.txt", track.getBytes(StandardCharsets.UTF_8), "dataset_id", dataset);
		ok(answer);
		assertEquals("dive.txt", answer.get("data").getAsString());
		assertEquals("dive.txt", query("SELECT diving_track_file FROM sample_dataset WHERE tsy_id=?", dataset).get(0).get("diving_track_file"));

		// total returns the earliest fix as start and the last one as end.
		JsonObject total = post("sample/dataset/track/total.htm", "dataset_id", dataset).getAsJsonObject("data");
		assertEquals("2024-05-02 08:00:00", total.getAsJsonObject("start").get("track_time").getAsString());
		assertEquals("110.7", total.getAsJsonObject("end").get("track_lon").getAsString());
		JsonArray list = post("sample/dataset/track/list.htm", "dataset_id", dataset).getAsJsonArray("data");
		assertEquals(3, list.size());
		// list keeps the file's order, so the second entry has latitude 18.3.
		assertEquals("18.3", list.get(1).getAsJsonObject().get("track_lat").getAsString());

		HttpResponse<byte[]> r = raw("sample/dataset/track/download.htm", "dataset_id", dataset);
		assertTrue(attachment(r).contains("dive.txt"), attachment(r));
		// The download, trimmed and without carriage returns, equals the uploaded track.
		assertEquals(track.trim(), new String(r.body(), StandardCharsets.UTF_8).trim().replace("\r", ""));
		// A non-numeric latitude and then a longitude of 190 are refused with the line number and
		// the bad value.
		refused(upload("sample/dataset/track/upload.htm", "dive.txt", "110 北纬 2024-05-02-08:00:00\n".getBytes(StandardCharsets.UTF_8), "dataset_id", dataset),
				"第[1]行:纬度[北纬]格式错误");
		refused(upload("sample/dataset/track/upload.htm", "dive.txt", "190 10 2023-10-01-09:00:00\n".getBytes(StandardCharsets.UTF_8), "dataset_id", dataset),
				"第[1]行:经度[190]不能大于 180°");

		// line track
		String line = unique("L");
		update("INSERT INTO sample_line(sample_name) VALUES(?)", line);
		// The line track is uploaded against a bare sample_line row, found by its unique name.
		int lineId = id("sample_line", "sample_name", line);
		ok(upload("sample/line/track/upload.htm", "line.txt", track.getBytes(StandardCharsets.UTF_8), "line_id", lineId));
		assertEquals(3, query("SELECT 1 FROM sample_line_track WHERE line_id=?", lineId).size());
		assertEquals("line.txt", query("SELECT track_file_name FROM sample_line WHERE tsy_id=?", lineId).get(0).get("track_file_name"));
		// A line with only two fields is refused, as is a latitude of 95.
		refused(upload("sample/line/track/upload.htm", "line.txt", "1 2\n".getBytes(StandardCharsets.UTF_8), "line_id", lineId), "第[1]行:列不足");
		refused(upload("sample/line/track/upload.htm", "line.txt", "10 95 2023-10-01-09:00:00\n".getBytes(StandardCharsets.UTF_8), "line_id", lineId),
				"第[1]行:纬度[95]不能大于 90°");
	}

	@Test
	void sarFileUploadDownloadAndMissingFile() throws Exception {
		String sar = unique("SAR_");
		update("INSERT INTO sar_reg(sar_name,sar_type,target_type) VALUES(?,'A','B')", sar);
		int sarId = id("sar_reg", "sar_name", sar);
		byte[] content = new byte[3000];
		// The fixed seed 7 gives the same 3000 bytes on each run, and the list reports the size as
		// the text 3000.
		new java.util.Random(7).nextBytes(content);
		ok(upload("sar/file/upload.htm", "scan.png", content, "sar_id", sarId, "file_remark", "首次"));
		JsonArray list = post("sar/file/list.htm", "sar_id", sarId).getAsJsonArray("data");
		assertEquals(1, list.size());
		JsonObject f = list.get(0).getAsJsonObject();
		// A .png name is stored with file_type Image, and the remark sent with the upload is kept.
		assertEquals(Arrays.asList("scan.png", "Image", "3000", "首次"), Arrays.asList(f.get("file_name").getAsString(), f.get("file_type").getAsString(),
				f.get("file_size").getAsString(), f.get("file_remark").getAsString()));
		File stored = new File(f.get("file_path").getAsString());
		// under the SarFileRoot of app.properties (<build dir>/test-sar/@{yyyy}/), in the task's folder
		assertTrue(DSDSParamHelper.SarFileRoot.contains("test-sar"), DSDSParamHelper.SarFileRoot);
		// getAbsoluteFile is applied to both sides, so a relative SarFileRoot and the stored path
		// are compared as full paths.
		assertEquals(new File(DSDSParamHelper.SarFileRoot.replace("@{yyyy}", Year.now().toString()) + sar).getAbsoluteFile(), stored.getAbsoluteFile().getParentFile());
		// The stored name starts with the request name and an underscore and ends with _scan.png.
		assertTrue(stored.getName().startsWith(sar + "_") && stored.getName().endsWith("_scan.png"), stored.getName());

		int fileId = f.get("tsy_id").getAsInt();
		HttpResponse<byte[]> r = raw("sar/file/download.htm", "tsy_id", fileId);
		assertTrue(attachment(r).contains("scan.png"), attachment(r));
		// The download returns exactly the bytes that were uploaded.
		assertArrayEquals(content, r.body());

		// With the stored file deleted, the same download answers with a page holding a JavaScript
		// alert instead of the file.
		assertTrue(stored.delete());
		String page = new String(raw("sar/file/download.htm", "tsy_id", fileId).body(), StandardCharsets.UTF_8);
		assertTrue(page.contains("alert('文件已被清理，请联系管理人员！')"), page);
	}
}
