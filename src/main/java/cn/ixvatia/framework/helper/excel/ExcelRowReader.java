/*
 * Collects the rows passed to getRows into one list per sheet, keyed by sheet name in insertion
 * order, and returns them by sheet or as the first sheet.
 */
package cn.ixvatia.framework.helper.excel;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcelRowReader{
    Map<String,List<List<String>>> valuesMap;
    private int columnCount=0;
    public ExcelRowReader (){
        this.valuesMap = new LinkedTreeMap<String,List<List<String>>>();
    }
    public Map<String,List<List<String>>> getValuesMap(){
        return valuesMap;
    }
    /**
     * Row 0 sets the column count, and later shorter rows are padded with nulls up to it: a 3-cell
     * header and a 1-cell row give 2 nulls. The sheet's list must already be in valuesMap.
     */
    public void getRows(int row_num, String sheet_name, List<String> row_list) {
        List<String> list=new ArrayList<>();
        if(row_num==0)
            this.columnCount=row_list.size();
        for(String v:row_list)
            list.add(v);
        for(int k=0;k<this.columnCount-row_list.size();k++)
            list.add(null);
        valuesMap.get(sheet_name).add(list);
    }
    /**
     * Returns the first-inserted sheet, or null when there is none.
     */
    public List<List<String>> getValues(){
        if(valuesMap.keySet().size()>0)
            return valuesMap.values().iterator().next();
        else
            return null;
    }
    public List<List<String>> getValues(String sheet_name){
        if(valuesMap.containsKey(sheet_name))
            return valuesMap.get(sheet_name);
        else
            return null;
    }
}
