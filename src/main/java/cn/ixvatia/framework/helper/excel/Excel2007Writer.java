package cn.ixvatia.framework.helper.excel;

import cn.ixvatia.framework.exception.io.AppIOException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes one-sheet .xlsx files: a header row from the title map (title to column width in
 * characters, in insertion order), then one row per value list.
 */
public abstract class Excel2007Writer {

    /**
     * An insertion-ordered map holding the first column; put the other columns after it in order.
     */
    public static Map<String, Integer> createTitleMap(String title, int width) {
        Map<String, Integer> titleMap = new LinkedHashMap<>();
        titleMap.put(title, width);
        return titleMap;
    }

    /**
     * Sends the sheet as the attachment file_name + ".xlsx". Cell k of a row is the k-th object's
     * text; null leaves the cell blank.
     */
    public static void downloadAsExcel(HttpServletResponse response, String file_name, List<List<Object>> values, Map<String, Integer> titleMap) {
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet();
            Row title = sheet.createRow(0);
            int k = 0;
            for (Map.Entry<String, Integer> e : titleMap.entrySet()) {
                title.createCell(k).setCellValue(e.getKey());
                sheet.setColumnWidth(k++, e.getValue() * 256);
            }
            for (int i = 0; i < values.size(); i++) {
                Row row = sheet.createRow(i + 1);
                List<Object> list = values.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) != null)
                        row.createCell(j).setCellValue(String.valueOf(list.get(j)));
                }
            }
            String name = URLEncoder.encode(file_name + ".xlsx", "UTF-8").replace("+", "%20");
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setHeader("Content-Disposition", "attachment;filename=" + name + ";filename*=UTF-8''" + name);
            OutputStream out = response.getOutputStream();
            wb.write(out);
            out.flush();
        } catch (IOException e) {
            throw new AppIOException(e);
        }
    }
}
