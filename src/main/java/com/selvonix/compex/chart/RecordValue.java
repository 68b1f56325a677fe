/*
 * Holds one stored record, a mode or intensity value and its time, as getDataFromTable returns it
 * for drawing.
 */
package com.selvonix.compex.chart;

public class RecordValue {
    // 强度或模式
    public int typeValue ;
    // 时间
    public int timeValue ;
    public RecordValue(int typeValue, int timeValue)
    {
        this.typeValue = typeValue ;
        this.timeValue = timeValue ;
    }
}
