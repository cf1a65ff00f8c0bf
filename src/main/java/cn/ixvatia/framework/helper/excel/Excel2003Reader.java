/*
 * The listener takes records in stream order. BoundSheetRecords and the SSTRecord come first, then
 * each worksheet BOF starts a new sheet list, cell records fill the shared rowList through
 * setCell, and each LastCellOfRowDummyRecord hands the row to the ExcelRowReader. setRowReader
 * must be called before process, because the first worksheet BOF already writes to the reader's
 * values map.
 */
package cn.ixvatia.framework.helper.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.eventusermodel.MissingRecordAwareHSSFListener;
import org.apache.poi.hssf.eventusermodel.dummyrecord.LastCellOfRowDummyRecord;
import org.apache.poi.hssf.eventusermodel.dummyrecord.MissingCellDummyRecord;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.util.NumberToTextConverter;

/**
 * Reads a whole .xls workbook with POI's HSSF event API and hands every row to the ExcelRowReader:
 * each worksheet's list is put into the values map when the sheet starts, rows are 0-based (a row
 * missing from the file is an empty row) and every cell sits at its column position (gaps become "").
 * Numbers are the raw value, whole numbers without ".0" (a date cell gives its Excel serial, "44858").
 */
public class Excel2003Reader implements HSSFListener {
    private ExcelRowReader rowReader;
    private SSTRecord sstRecord;
    private final List<BoundSheetRecord> boundSheets = new ArrayList<>();
    private BoundSheetRecord[] orderedSheets;
    /**
     * Starts at -1 so that the first worksheet BOF moves it to 0, the first entry in
     * orderedSheets.
     */
    private int sheetIndex = -1;
    private String sheetName;
    private int nextRow;
    /**
     * One list is reused for every row and cleared after each hand-off, so an ExcelRowReader that
     * keeps rows must copy them.
     */
    private final List<String> rowList = new ArrayList<>();
    // A string formula's text comes in the StringRecord that follows it.
    private int stringFormulaColumn = -1;

    public void setRowReader(ExcelRowReader reader) {
        this.rowReader = reader;
    }

    public void process(InputStream is) throws IOException {
        try (POIFSFileSystem fs = new POIFSFileSystem(is)) {
            HSSFRequest request = new HSSFRequest();
            // The wrapper turns gaps in a row into MissingCellDummyRecord and adds a
            // LastCellOfRowDummyRecord after each row; without it, the row-end records that send
            // rowList on would never arrive.
            request.addListenerForAllRecords(new MissingRecordAwareHSSFListener(this));
            new HSSFEventFactory().processWorkbookEvents(request, fs);
        }
    }

    @Override
    public void processRecord(org.apache.poi.hssf.record.Record record) {
        switch (record.getSid()) {
            case BoundSheetRecord.sid:
                boundSheets.add((BoundSheetRecord) record);
                break;
            case BOFRecord.sid:
                if (((BOFRecord) record).getType() == BOFRecord.TYPE_WORKSHEET) {
                    if (orderedSheets == null)
                        orderedSheets = BoundSheetRecord.orderByBofPosition(boundSheets);
                    sheetIndex++;
                    sheetName = orderedSheets[sheetIndex].getSheetname();
                    rowReader.getValuesMap().put(sheetName, new ArrayList<>());
                    rowList.clear();
                    nextRow = 0;
                }
                break;
            case SSTRecord.sid:
                sstRecord = (SSTRecord) record;
                break;
            case LabelSSTRecord.sid:
                LabelSSTRecord lsst = (LabelSSTRecord) record;
                // The text is looked up by index in the shared string table, which relies on the
                // SSTRecord having come earlier in the stream.
                setCell(lsst, sstRecord.getString(lsst.getSSTIndex()).getString());
                break;
            case LabelRecord.sid:
                LabelRecord label = (LabelRecord) record;
                setCell(label, label.getValue());
                break;
            case NumberRecord.sid:
                NumberRecord number = (NumberRecord) record;
                // NumberToTextConverter writes numbers the way Excel shows them in General format:
                // 3.0 gives "3" and 0.1 gives "0.1".
                setCell(number, NumberToTextConverter.toText(number.getValue()));
                break;
            case FormulaRecord.sid:
                FormulaRecord formula = (FormulaRecord) record;
                // A string result is not in this record, so a "" placeholder holds the column and
                // stringFormulaColumn marks it for the StringRecord that follows.
                if (formula.hasCachedResultString()) {
                    setCell(formula, "");
                    stringFormulaColumn = formula.getColumn();
                } else
                    setCell(formula, NumberToTextConverter.toText(formula.getValue()));
                break;
            case StringRecord.sid:
                if (stringFormulaColumn >= 0) {
                    // Overwrites the placeholder with the formula's text, then clears the mark so
                    // that a stray StringRecord changes nothing.
                    rowList.set(stringFormulaColumn, ((StringRecord) record).getString());
                    stringFormulaColumn = -1;
                }
                break;
            case BoolErrRecord.sid:
                BoolErrRecord boolErr = (BoolErrRecord) record;
                // Booleans become "true" or "false"; error cells keep their column with an empty
                // value.
                setCell(boolErr, boolErr.isBoolean() ? String.valueOf(boolErr.getBooleanValue()) : "");
                break;
            default:
                if (record instanceof MissingCellDummyRecord) {
                    setCell(((MissingCellDummyRecord) record).getColumn(), "");
                } else if (record instanceof LastCellOfRowDummyRecord) {
                    // Example: the last row sent was 1 (nextRow is 2) and this record ends row 4,
                    // so rows 2 and 3 go out as new empty lists, then row 4 with its cells, and
                    // nextRow becomes 5.
                    int row = ((LastCellOfRowDummyRecord) record).getRow();
                    // Rows missing from the file are empty rows, so list positions stay row positions.
                    for (; nextRow < row; nextRow++)
                        rowReader.getRows(nextRow, sheetName, new ArrayList<>());
                    rowReader.getRows(row, sheetName, rowList);
                    nextRow = row + 1;
                    rowList.clear();
                } else if (record instanceof CellValueRecordInterface) {
                    // BlankRecord and other cells without a readable value keep their position.
                    setCell((CellValueRecordInterface) record, "");
                }
        }
    }

    private void setCell(CellValueRecordInterface cell, String value) {
        setCell(cell.getColumn(), value);
    }

    private void setCell(int column, String value) {
        // Pads with "" up to the column, then appends or overwrites: with size 1 and column 3 it
        // adds "" at 1 and 2 and the value at 3, while a column below the size replaces what is
        // there.
        while (rowList.size() < column)
            rowList.add("");
        if (rowList.size() == column)
            rowList.add(value);
        else
            rowList.set(column, value);
    }
}
