import com.zaldatix.exts.cdb.stream.transformer.CDBTransJsonComparator;

/**
 * Example caller: CompareRecords CONFIG TABLE NEW_JSON OLD_JSON
 * prints the trigger map read from CONFIG and whether NEW_JSON changed against OLD_JSON.
 */
public class CompareRecords {
    public static void main(String[] args) {
        CDBTransJsonComparator comparator = new CDBTransJsonComparator(args[0]);
        System.out.println("Trigger columns: " + comparator.getTriggerFieldMap());
        System.out.println("isChange: " + comparator.isChange(args[2], args[3], args[1]));
    }
}
