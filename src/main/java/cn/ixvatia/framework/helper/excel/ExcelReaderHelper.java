/*
 * Reads Excel workbooks into lists of string rows per sheet, from a path or a supplied stream, and
 * picks the .xls or .xlsx reader by the file name's suffix. Every public method goes through
 * readAllSheet or readOneSheet, which fill a new ExcelRowReader. The caller then takes the rows
 * from that reader and can drop leading title rows or pass each row to CollectionHelper.padSize
 * with a column count. The MultipartFile overloads turn any failure into a null result, while the
 * others let the parse BusinessException through.
 */
package cn.ixvatia.framework.helper.excel;

import cn.ixvatia.framework.helper.lang.CollectionHelper;
import cn.ixvatia.framework.web.exception.BusinessException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public abstract class ExcelReaderHelper {
    public final static String EXCEL03_EXTENSION = ".xls";
    public final static String EXCEL07_EXTENSION = ".xlsx";


    public static Map<String, List<List<String>>> readExcel(String file_name, int title_rows, int column_count) {
        return readExcel(file_name, null, title_rows, column_count);
    }

    /**
     * Title rows are removed per sheet, and only when that sheet has at least title_rows rows. For
     * example, with title_rows 2 a five-row sheet keeps three rows, while a one-row sheet is left
     * whole.
     */
    public static Map<String, List<List<String>>> readExcel(String file_name, InputStream is, int title_rows, int column_count) {
        ExcelRowReader reader = new ExcelRowReader();
        readAllSheet(reader, file_name, is);
        for (List<List<String>> array : reader.getValuesMap().values()) {
            if (array.size() >= title_rows) {
                for (int i = 1; i <= title_rows; i++)
                    array.remove(0);
            }
            for (List<String> list : array) {
                CollectionHelper.padSize(list, column_count);
            }
        }
        return reader.getValuesMap();
    }

    public static Map<String, List<List<String>>> readExcel(String file_name) {
        return readExcel(file_name, null);
    }

    public static Map<String, List<List<String>>> readExcel(String file_name, InputStream is) {
        ExcelRowReader reader = new ExcelRowReader();
        readAllSheet(reader, file_name, is);
        return reader.getValuesMap();
    }

    public static List<List<String>> readSheet(MultipartFile file) {
        try {
            // Any exception is swallowed here and becomes a null return, including a parse failure
            // reported as BusinessException.
            return readSheet(file.getOriginalFilename(), file.getInputStream());
        } catch (Exception e) {
            return null;
        }
    }

    public static List<List<String>> readSheet(MultipartFile file, int title_rows) {
        try {
            return readSheet(file.getOriginalFilename(), file.getInputStream(), title_rows);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<List<String>> readSheet(MultipartFile file, int title_rows, int column_count) {
        try {
            return readSheet(file.getOriginalFilename(), file.getInputStream(), title_rows, column_count);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Nulls for the sheet name, title rows and column count mean the named file is read with no
     * rows dropped and no padding applied.
     */
    public static List<List<String>> readSheet(String file_name) {
        return readSheet(file_name, null, null, null, null);
    }

    public static List<List<String>> readSheet(String file_name, InputStream is) {
        return readSheet(file_name, is, null, null, null);
    }

    public static List<List<String>> readSheet(String file_name, int title_rows, int column_count) {
        return readSheet(file_name, null, null, title_rows, column_count);
    }

    public static List<List<String>> readSheet(String file_name, InputStream is, int title_rows, int column_count) {
        return readSheet(file_name, is, null, title_rows, column_count);
    }

    public static List<List<String>> readSheet(String file_name, InputStream is, int title_rows) {
        return readSheet(file_name, is, null, title_rows, null);
    }

    /**
     * The result is the first sheet held by the reader, taken through getValues(), not a lookup by
     * sheet_name.
     */
    public static List<List<String>> readSheet(String file_name, InputStream is, String sheet_name, Integer title_rows, Integer column_count) {
        ExcelRowReader reader = new ExcelRowReader();
        readOneSheet(reader, file_name, is, sheet_name);
        List<List<String>> list = reader.getValues();
        // A null title_rows keeps every row, and a sheet shorter than title_rows is also left
        // intact.
        if (title_rows != null && list.size() >= title_rows) {
            for (int i = 1; i <= title_rows; i++)
                list.remove(0);
        }
        if (column_count != null) {
            for (List<String> array : list)
                CollectionHelper.padSize(array, column_count);
            return list;
        } else
            return list;
    }

    public static List<List<String>> readSheet(String file_name, String sheet_name) {
        return readSheet(file_name, null, sheet_name, null, null);
    }

    private static void readOneSheet(ExcelRowReader reader, String file_name, InputStream is, String sheet_name) {
        try {
            // The suffix check is case-sensitive, so a name ending in ".XLS" falls through to the
            // format error. When is is null, the file is opened from file_name as a path.
            if (file_name.endsWith(EXCEL03_EXTENSION)) {
                Excel2003Reader excel03 = new Excel2003Reader();
                excel03.setRowReader(reader);
                excel03.process(is == null ? new FileInputStream(file_name) : is);
            } else if (file_name.endsWith(EXCEL07_EXTENSION)) {
                Excel2007Reader excel07 = new Excel2007Reader(reader);
                excel07.processOneSheet(is == null ? new FileInputStream(file_name) : is, sheet_name);
            } else {
                throw new BusinessException("文件格式错误,fileName的扩展名只能是xls或xlsx。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException("解析Excel文件出现错误，请检查是否存在或者文件格式是否正确。");
        }
    }

    private static void readAllSheet(ExcelRowReader reader, String file_name, InputStream is) {
        try {
            if (file_name.endsWith((EXCEL03_EXTENSION))) {
                Excel2003Reader excel03 = new Excel2003Reader();
                excel03.setRowReader(reader);
                excel03.process(is == null ? new FileInputStream(file_name) : is);
            } else if (file_name.endsWith(EXCEL07_EXTENSION)) {
                Excel2007Reader excel07 = new Excel2007Reader(reader);
                excel07.process(is == null ? new FileInputStream(file_name) : is);
            } else {
                throw new BusinessException("文件格式错误,fileName的扩展名只能是xls或xlsx。");
            }
        } catch (Exception e) {
            throw new BusinessException("解析Excel文件出现错误，请检查是否存在或者文件格式是否正确。");
        }
    }


    /**
     * Maps each header cell to its zero-based column index. A repeated name, such as "id" at index
     * 0 and again at index 2, raises a BusinessException naming index 2.
     */
    public static Map<String, Integer> readColumnMap(List<String> array) {
        Map<String, Integer> colMap = new HashMap<>();
        for (int k = 0; k < array.size(); k++) {
            if (colMap.containsKey(array.get(k))) {
                throw new BusinessException("Excel表第[" + k + "]列，列名[" + array.get(k) + "]已经存在");
            }
            colMap.put(array.get(k), k);
        }
        return colMap;
    }


}
