/*
 * Standalone entry point that prints one Excel serial date number as formatted date-time text.
 */
package cn.obmetia.idsse.dsds;

import cn.ixvatia.framework.helper.date.LocalDateHelper;

import org.apache.poi.ss.usermodel.DateUtil;

public class DSDSMain {

	public static void main(String[] args) {
		String value = "13.019202999999999";
		LocalDateHelper.parseDate("1900-01-01").atStartOfDay();
		// POI's DateUtil turns the serial number into a Date, which is converted to a
		// LocalDateTime and then formatted to text.
		System.out.println(LocalDateHelper.format(LocalDateHelper.toLocalDateTime(DateUtil.getJavaDate(45428.9416666667))));
	}

}
