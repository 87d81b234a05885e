/*
 * Tests check that the comparator loads a table-to-trigger-column map from a JSON config file and
 * that isChange returns "Y" or "N" depending on whether trigger columns differ. Each test writes
 * its own config through config() and entry() into a JUnit temporary folder, so tests never share
 * files.
 */
package com.zaldatix.exts.cdb.stream.transformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CDBTransJsonComparatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Wraps the given entries in a "Tables" array and returns the new file's path for the
     * comparator constructor.
     */
    private String config(String... entries) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), "{\"Tables\":[" + String.join(",", entries) + "]}");
        return file.getPath();
    }

    /**
     * FeedName is fixed to "F", and arguments are inserted unescaped, so they must not contain
     * quotes.
     */
    private static String entry(String table, String column, String keyColumn) {
        return "{\"TableName\":\"" + table + "\",\"FeedName\":\"F\",\"ColumnName\":\"" + column
                + "\",\"KeyColumn\":\"" + keyColumn + "\"}";
    }

    @Test
    public void loadsTriggerColumnsPerTable() throws Exception {
        String path = config(entry("ORDERS", "status", "Y"), entry("ORDERS", "amount", "Y"), entry("USERS", "email", "Y"));
        CDBTransJsonComparator comparator = new CDBTransJsonComparator(path);

        Map<String, List<String>> map = comparator.getTriggerFieldMap();
        assertEquals(2, map.size());
        assertEquals(Arrays.asList("status", "amount"), map.get("ORDERS"));
        assertEquals(Arrays.asList("email"), map.get("USERS"));
        // Reloading the same path through setTriggerFunction is expected to yield a map equal to
        // the constructor's.
        assertEquals(map, comparator.setTriggerFunction(path));
    }

    @Test
    public void tellsChangeOnlyInTriggerColumns() throws Exception {
        CDBTransJsonComparator comparator = new CDBTransJsonComparator(config(entry("ORDERS", "status", "Y")));

        // Note is the same in both records and status differs, giving "Y"; in the next check only
        // note differs, giving "N".
        assertEquals("Y", comparator.isChange("{\"status\":\"SHIPPED\",\"note\":\"a\"}", "{\"status\":\"NEW\",\"note\":\"a\"}", "ORDERS"));
        assertEquals("N", comparator.isChange("{\"status\":\"NEW\",\"note\":\"b\"}", "{\"status\":\"NEW\",\"note\":\"a\"}", "ORDERS"));
    }

    @Test
    public void keepsOnlyExactYAndTrimsNames() throws Exception {
        // Only a KeyColumn of exactly "Y" counts, so "N", "y" and " Y" are dropped and U
        // disappears; " T " and " a " are trimmed and merge with T and a.
        Map<String, List<String>> map = new CDBTransJsonComparator(config(
                entry(" T ", " a ", "Y"), entry("T", "a", "Y"), entry("T", "b", "N"),
                entry("T", "c", "y"), entry("T", "d", " Y"), entry("U", "e", "N"))).getTriggerFieldMap();

        assertEquals(1, map.size());
        assertEquals(Arrays.asList("a", "a"), map.get("T"));
    }

    @Test(expected = UncheckedIOException.class)
    public void missingFileThrows() {
        new CDBTransJsonComparator(new File(folder.getRoot(), "absent.json").getPath());
    }

    @Test
    public void isChangeRules() throws Exception {
        CDBTransJsonComparator comparator = new CDBTransJsonComparator(config(entry("T", "a", "Y")));

        // An unknown table gives "N"; a trigger column absent from the old record, or an old
        // record of "null", gives "Y".
        assertEquals("N", comparator.isChange("{\"a\":2}", "{\"a\":1}", "OTHER"));
        assertEquals("Y", comparator.isChange("{\"a\":1}", "{}", "T"));
        assertEquals("Y", comparator.isChange("{\"a\":1}", "null", "T"));
        // A trigger column absent from the new record gives "N", and 1.0 against 1 counts as a
        // change.
        assertEquals("N", comparator.isChange("{\"b\":2}", "{\"a\":1}", "T"));
        assertEquals("N", comparator.isChange("{\"a\":1}", "{\"b\":1}", "T"));
        assertEquals("Y", comparator.isChange("{\"a\":1.0}", "{\"a\":1}", "T"));
    }
}
