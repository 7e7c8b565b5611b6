package dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DtoSqlTest {

    private static DtoInputFields field(String name, String type, String value, String column) {
        DtoInputFields field = new DtoInputFields();
        field.setFieldName(name);
        field.setFieldType(type);
        field.setFieldValue(value);
        DtoMappings mapping = new DtoMappings();
        mapping.setMappedTableName("STG");
        mapping.setMappedFieldName(column);
        field.setMappings(new DtoMappings[]{mapping});
        return field;
    }

    private static DtoAutoKeys keys() {
        DtoAutoKeys keys = new DtoAutoKeys();
        keys.setAccounts1(5);
        keys.setCustomers1(6);
        keys.setContactDetailsId(7);
        return keys;
    }

    @Test
    void stagingInsertConvertsDatesNullsAndAutoKeys() throws Exception {
        DtoStagingTable table = new DtoStagingTable("STG");
        // A table with no fields yields an empty statement.
        assertEquals("", table.GetSQLString(keys()));

        // Index 3 holds the full name and index 70 the title. The expected parameters show the
        // name split into its first word "Anna" and the rest " Maria Smith", keeping the leading
        // space.
        String[] row = new String[71];
        row[3] = "Anna Maria Smith";
        row[70] = "Ms";
        table.setRowData(row);
        DtoInputFields accounts = field("ACCOUNTS1", "string", "", "ACCOUNTS1");
        DtoInputFields customers = field("CUSTOMERS1", "string", "", "CUSTOMERS1");
        DtoInputFields contact = field("CONTACT_DETAILS_ID", "string", "", "ID");
        accounts.setIsAutoGen(true);
        customers.setIsAutoGen(true);
        contact.setIsAutoGen(true);
        DtoInputFields referenced = field("CONTACT", "string", "Y", "CONTACTID");
        referenced.setIsReferenced(true);
        // From these fields the insert is expected to turn "15-Mar-2024" into '2024-03-15', turn "
        // ", "0" and "NULL" into NULL, and bind "O'Hare" as a parameter so its quote never enters
        // the SQL text.
        table.getFields().addAll(Arrays.asList(accounts, customers, contact, referenced,
                field("JOINED", "date", "15-Mar-2024", "JOINED"), field("LEFT", "date", " ", "LEFT_ON"),
                field("MOVED", "date", "0", "MOVED_ON"), field("NOTE", "string", "NULL", "NOTE"),
                field("CITY", "string", "O'Hare", "CITY")));

        // The auto keys appear as quoted literals, contact key 7 also gives 'CON7', and the
        // referenced field adds the fixed contact columns with '7' and '5'.
        assertEquals("INSERT INTO STG ([ACCOUNTS1],[CUSTOMERS1],[ID],[CONTACTREF],[TITLE],[GIVENNAME],[FAMILYNAME],[MIDDLENAME],"
                + "[COMPANYNAME],CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE,CREATED,[JOINED],[LEFT_ON],[MOVED_ON],[NOTE],[CITY]) "
                + "values('5','6','7','CON7',?,?,?,'NA','NA','7','5','100','YES',GETDATE(),"
                + "'2024-03-15',NULL,NULL,NULL,?)", table.GetSQLString(keys()));
        // Parameters come in placeholder order: title, given name, family name, then CITY.
        assertEquals(Arrays.asList("Ms", "Anna", " Maria Smith", "O'Hare"), table.getParams());
    }

    @Test
    void interfaceRecordsFollowTheSourceIndices() {
        DtoInterfaceRecords record = new DtoInterfaceRecords();
        record.setFixedValues(new String[]{"CURRRES", "IN"});
        // Positive indices appear to be one-based, since 2 gives c1. -1 gives an empty field, -2
        // gives the interface number 201, and each -3 takes the next fixed value, so the record is
        // "c1||201|CURRRES|IN".
        record.setSourceRowIndices(Arrays.asList(2, -1, -2, -3, -3));
        String[] data = new String[140];
        for (int i = 0; i < data.length; i++) {
            data[i] = "c" + i;
        }

        // With the flag set to true, three statements come back in order: the address insert, the
        // interface insert and the log insert.
        List<String[]> sql = record.getSQLQueries(data, "IFACE", "IFACE_LOG", "42", 201, true, keys(), "18");
        assertEquals(3, sql.size());
        assertTrue(sql.get(0)[0].startsWith("INSERT INTO CONTACTADDRESSES"), sql.get(0)[0]);
        assertTrue(sql.get(0)[0].endsWith("(7, ?, ?, ?, ?, ?, ?, ?, N'IN', N'Y', 100, ?, ?,'CURRRES')"), sql.get(0)[0]);
        // The address values are bound from columns 85 to 91, then 30 and 31.
        assertEquals(Arrays.asList("c85", "c86", "c87", "c88", "c89", "c90", "c91", "c30", "c31"),
                Arrays.asList(sql.get(0)).subList(1, 10));
        assertTrue(sql.get(1)[0].startsWith("INSERT INTO IFACE (INTERFACEFILEID,") && sql.get(1)[0].contains("(42, '18', '"), sql.get(1)[0]);
        assertTrue(sql.get(1)[0].endsWith("', '1', ?, '1', 'OK')"), sql.get(1)[0]);
        assertEquals("c1||201|CURRRES|IN", sql.get(1)[1]);
        // The log insert is identical except for the table name.
        assertEquals(sql.get(1)[0].replace("IFACE", "IFACE_LOG"), sql.get(2)[0]);

        // With the flag set to false, the address insert is left out.
        assertEquals(2, record.getSQLQueries(data, "IFACE", "IFACE_LOG", "42", 201, false, keys(), "18").size());
    }
}
