/*
 * Holds one element of the "Tables" array that CDBTransJsonComparator reads with Gson. Gson
 * matches JSON keys to these capitalised field names, so the keys must be spelled exactly
 * TableName, FeedName, ColumnName and KeyColumn.
 */
package com.zaldatix.exts.cdb.stream.transformer;

public class TriggerFields {
    private String TableName;
    /**
     * Filled from the JSON but not read by CDBTransJsonComparator.
     */
    private String FeedName;
    private String ColumnName;
    /**
     * Only the value "Y" makes the comparator watch this column for changes.
     */
    private String KeyColumn;

    /**
     * @return TableName
     */
    public String getTableName() {
        return TableName;
    }

    /**
     * @param TableName
     */
    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    /**
     * @return FeedName
     */
    public String getFeedName() {
        return FeedName;
    }

    /**
     * @param FeedName
     */
    public void setFeedName(String FeedName) {
        this.FeedName = FeedName;
    }

    /**
     * @return ColumnName
     */
    public String getColumnName() {
        return ColumnName;
    }

    /**
     * @param ColumnName
     */
    public void setColumnName(String ColumnName) {
        this.ColumnName = ColumnName;
    }

    /**
     * @return KeyColumn
     */
    public String getKeyColumn() {
        return KeyColumn;
    }

    /**
     * @param KeyColumn
     */
    public void setKeyColumn(String KeyColumn) {
        this.KeyColumn = KeyColumn;
    }


}
