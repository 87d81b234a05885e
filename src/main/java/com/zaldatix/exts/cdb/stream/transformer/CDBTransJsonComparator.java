/*
 * Reads a JSON configuration file once, when the object is built, and keeps for each table the
 * columns flagged as key columns; it then compares new and old JSON records of a table on those
 * columns only, answering "Y" or "N". setTriggerFunction builds the table-to-columns map, the
 * constructor stores it in triggerFieldMap, and isChange reads it through getTriggerFieldMap.
 */
package com.zaldatix.exts.cdb.stream.transformer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CDBTransJsonComparator  implements Serializable {
    private String path;
    public Map<String, List<String>> triggerFieldMap = new HashMap<>();

    public CDBTransJsonComparator(String path) {
        super();
        this.path = path;
        // The file is read here, so an I/O failure makes construction throw UncheckedIOException.
        triggerFieldMap = setTriggerFunction(path);
    }

    public Map<String, List<String>> getTriggerFieldMap() {
        return triggerFieldMap;
    }

    public Map<String, List<String>> setTriggerFunction(String path) {
        Map<String, List<String>> triggerFieldmap = new HashMap<>();

        // The file must hold a root object whose "Tables" array Gson maps onto TriggerFields by
        // matching the keys TableName, ColumnName and KeyColumn.
        try (JsonReader jsonReader = new JsonReader(new FileReader(path))) {

            Type triggerType = new TypeToken<List<TriggerFields>>() {
            }.getType();
            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject) jsonParser.parse(jsonReader);
            JsonArray jsonArray = (JsonArray) jsonObject.get("Tables");
            List<TriggerFields> triggerFieldsList = gson.fromJson(jsonArray, triggerType);
            for (TriggerFields triggerFields : triggerFieldsList) {

                // The match is exact and case-sensitive, so an entry with "y" or " Y" is left out.
                if (triggerFields.getKeyColumn().equals("Y")) {

                    String table = triggerFields.getTableName();
                    // Table names are trimmed before use as keys, so "Orders " and "Orders" share
                    // one list; a repeated column is appended again rather than merged.
                    if (triggerFieldmap.containsKey(table.trim())) {
                        triggerFieldmap.get(table.trim()).add(triggerFields.getColumnName().trim());
                    } else {
                        List<String> triggerFieldList = new ArrayList<>();
                        triggerFieldList.add(triggerFields.getColumnName().trim());
                        triggerFieldmap.put(table.trim(), triggerFieldList);
                    }
                }
            }

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        return triggerFieldmap;
    }

    /**
     * Returns "N" when the table has no trigger columns; the name is matched exactly, so it must
     * equal a trimmed configured table name.
     */
    public String isChange(String jsonStrNew, String jsonStrOld, String tableName) {

        JsonParser jsonParser = new JsonParser();

        if (Objects.isNull(this.getTriggerFieldMap()) || Objects.isNull(this.getTriggerFieldMap().get(tableName)) || !this.getTriggerFieldMap().containsKey(tableName))
            return "N";

        for (String field : this.getTriggerFieldMap().get(tableName)) {
            JsonElement jsonElementOld = jsonParser.parse(jsonStrOld);
            JsonObject jsonObjectOld = jsonElementOld.isJsonNull() ? null : (JsonObject) jsonElementOld;
            JsonObject jsonObjectNew = (JsonObject) jsonParser.parse(jsonStrNew);

            // An empty string, JSON null or {} as the old record counts as a change.
            if (Objects.isNull(jsonObjectOld) || jsonObjectOld.entrySet().size() == 0) {
                return "Y";
            }
            // A column missing from either record is skipped, and values are compared as JSON
            // text, so with trigger column a, old {"a":1} and new {"a":2} give "Y", while 1 and
            // 1.0 also count as different.
            if (!Objects.isNull(jsonObjectNew.get(field)) && !Objects.isNull(jsonObjectOld.get(field)) && !jsonObjectOld.get(field).toString().equals(jsonObjectNew.get(field).toString()))
                return "Y";

        }

        // Reached only when every trigger column is equal or missing in one of the records.
        return "N";
    }
}
