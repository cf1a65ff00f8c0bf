package cn.ixvatia.framework.helper.excel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.util.XMLHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads .xlsx sheets with POI's XSSF SAX event API and hands every row to the ExcelRowReader: the
 * sheet's list is put into the values map first, rows are 0-based (a row missing from the file is an
 * empty row) and every cell sits at its column position (gaps become ""). Numbers are the raw stored
 * text, not formatted, so a date cell gives its Excel serial; whole numbers come without ".0".
 */
public class Excel2007Reader extends DefaultHandler {
    private final ExcelRowReader rowReader;
    private ReadOnlySharedStringsTable sst;
    private String sheetName;
    private final List<String> rowList = new ArrayList<>();
    private int rowIndex;
    private int nextRow;
    private int column;
    private String cellType;
    private final StringBuilder value = new StringBuilder();
    private boolean inValue;

    public Excel2007Reader(ExcelRowReader reader) {
        this.rowReader = reader;
    }

    /**
     * Reads the sheet named sheet_name; null means the first sheet of the workbook.
     */
    public void processOneSheet(InputStream is, String sheet_name) throws Exception {
        process(is, sheet_name, true);
    }

    /**
     * Reads every sheet in workbook order.
     */
    public void process(InputStream is) throws Exception {
        process(is, null, false);
    }

    private void process(InputStream is, String sheet_name, boolean one) throws Exception {
        try (OPCPackage pkg = OPCPackage.open(is)) {
            XSSFReader xr = new XSSFReader(pkg);
            sst = new ReadOnlySharedStringsTable(pkg);
            XSSFReader.SheetIterator it = (XSSFReader.SheetIterator) xr.getSheetsData();
            while (it.hasNext()) {
                try (InputStream sheet = it.next()) {
                    String name = it.getSheetName();
                    if (one && sheet_name != null && !sheet_name.equals(name))
                        continue;
                    sheetName = name;
                    rowReader.getValuesMap().put(name, new ArrayList<>());
                    nextRow = 0;
                    XMLReader parser = XMLHelper.newXMLReader();
                    parser.setContentHandler(this);
                    parser.parse(new InputSource(sheet));
                }
                if (one)
                    break;
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        switch (localName) {
            case "row":
                String r = attributes.getValue("r");
                rowIndex = r == null ? nextRow : Integer.parseInt(r) - 1;
                // Rows missing from the file are empty rows, so list positions stay row positions.
                for (; nextRow < rowIndex; nextRow++)
                    rowReader.getRows(nextRow, sheetName, new ArrayList<>());
                rowList.clear();
                column = -1;
                break;
            case "c":
                String ref = attributes.getValue("r");
                column = ref == null ? column + 1 : new CellReference(ref).getCol();
                cellType = attributes.getValue("t");
                value.setLength(0);
                break;
            case "v":
            case "t":
                inValue = true;
                break;
            default:
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        switch (localName) {
            case "v":
            case "t":
                inValue = false;
                break;
            case "c":
                while (rowList.size() < column)
                    rowList.add("");
                rowList.add(cellValue(value.toString()));
                break;
            case "row":
                rowReader.getRows(rowIndex, sheetName, rowList);
                nextRow = rowIndex + 1;
                break;
            default:
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (inValue)
            value.append(ch, start, length);
    }

    private String cellValue(String v) {
        if ("s".equals(cellType))
            return v.isEmpty() ? "" : sst.getItemAt(Integer.parseInt(v)).getString();
        if ("b".equals(cellType))
            return String.valueOf("1".equals(v));
        if (cellType == null || "n".equals(cellType)) {
            // Whole numbers lose a written ".0" (POI writes 44858.0); other numbers stay as stored.
            try {
                double d = Double.parseDouble(v);
                return d == Math.rint(d) && !Double.isInfinite(d) ? NumberToTextConverter.toText(d) : v;
            } catch (NumberFormatException e) {
                return v;
            }
        }
        return v;
    }
}
