/*
 * A Jackson-mapped description of one interface layout that says, position by position, what goes
 * into a pipe-delimited record. getSQLQueries walks sourceRowIndices to build that record from a
 * data row. It returns statement arrays in which index 0 is the SQL text and the later entries are
 * the values for its ? markers, in order. When interfaceId is "18" and isStaging is true, it first
 * adds one CONTACTADDRESSES insert chosen by the first fixed value. It then inserts the same
 * record into both the interface table and the log table.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DtoInterfaceRecords
{
    @JsonProperty("interface_id")
    private String interfaceId;
    @JsonProperty("fixed_present")
    private boolean fixedPresent;
    /**
     * Consumed left to right, one entry per -3 code in sourceRowIndices, so it needs at least that
     * many entries. Entry 0 also picks the address branch for interface 18.
     */
    @JsonProperty("fixed_values")
    private String[] fixedValues;
    /**
     * Each entry is either one of the negative codes handled in getSQLQueries or a 1-based column
     * number into the data row.
     */
    @JsonProperty("source_row_indices")
    private List<Integer> sourceRowIndices;

    public boolean isFixedPresent() {
        return fixedPresent;
    }

    public void setFixedPresent(boolean fixedPresent) {
        this.fixedPresent = fixedPresent;
    }

    public String[] getFixedValues() {
        return fixedValues;
    }

    public void setFixedValues(String[] fixedValues) {
        this.fixedValues = fixedValues;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public List<Integer> getSourceRowIndices() {
        return sourceRowIndices;
    }

    public void setSourceRowIndices(List<Integer> sourceRowIndices) {
        this.sourceRowIndices = sourceRowIndices;
    }

    /**
     * Branches on the interfaceId argument, not on the field of the same name. The returned list
     * holds the optional address insert first, then the interface insert, then the log insert.
     */
    public List<String[]> getSQLQueries(String[] data, String interfaceTableName, String interfaceLogTable,
                  String interfaceFileId, int contactRef, boolean isStaging, DtoAutoKeys _keys,
                  String interfaceId)
    {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Both the interface insert and the log insert use this one timestamp, so the two rows
        // carry the same DATETIME.
        String timeStamp = simpleDateFormat.format(new Date());

        List<String[]> result = new ArrayList<String[]>();
        String interfaceRecord = "";

        int fixedValueIndex = 0;
        // Set to 1 after the first pass, so at most one address insert is added per call.
        int contactAddressFlag = 0;
        for (Integer itr : this.sourceRowIndices)
        {
            // Because this test sits inside the loop, it runs only on the first iteration: an
            // empty index list yields no address row. If fixedValues[0] matches none of the four
            // cases, no row is added but the flag is still set.
            if (interfaceId.equals("18") && isStaging && contactAddressFlag == 0)
            {
                // A null fixedValues[0] throws NullPointerException in this switch.
                // fixedValueIndex is still 0 here, so EXTERNALREF receives the same code that
                // chose the branch. Each case binds seven consecutive data columns as ADDRESS1 to
                // ADDRESS7 and POSTALCODE, plus data[30] and data[31] as the two custom fields.
                switch (this.fixedValues[0])
                {
                    //Residential

                    case "CURRRES":
                        // Residential Address

                        result.add(new String[]{"INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "?, ?, ?, ?, ?, ?, ?, " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "?, ?," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")", data[85], data[86], data[87], data[88], data[89], data[90], data[91], data[30], data[31]});
                        break;
                    // Same statement as the CURRRES case; only the address block differs, starting
                    // at data[101].
                    case "OFFICE":
                        // Office Address

                        result.add(new String[]{"INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "?, ?, ?, ?, ?, ?, ?, " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "?, ?," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")", data[101], data[102], data[103], data[104], data[105], data[106], data[107], data[30], data[31]});
                        break;
                    // Same statement again, with the address block starting at data[114].
                    case "PERM":
                        // Permanent Address

                        result.add(new String[]{"INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "?, ?, ?, ?, ?, ?, ?, " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "?, ?," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")", data[114], data[115], data[116], data[117], data[118], data[119], data[120], data[30], data[31]});
                        break;
                    // Same statement again, with the address block starting at data[131].
                    case "ADDON":
                        // ADDON Address

                        result.add(new String[]{"INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "?, ?, ?, ?, ?, ?, ?, " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "?, ?," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")", data[131], data[132], data[133], data[134], data[135], data[136], data[137], data[30], data[31]});
                        break;
                }
                contactAddressFlag = 1;
            }

            // -1: empty field, -2: contact reference, -3: next fixed value, otherwise 1-based column of the row
            if (itr == -1)
            {
                interfaceRecord += "|";
            }
            else if (itr == - 2)
            {
                interfaceRecord += String.valueOf(contactRef) + "|";
            }
            else if (itr == - 3)
            {
                // Only -3 advances the index, so the n-th -3 entry takes fixedValues[n-1].
                interfaceRecord += this.fixedValues[fixedValueIndex] + "|";
                fixedValueIndex++;
            }
            else
            {
                // The column number is 1-based: an entry of 5 reads data[4]. For example, indices
                // [2,-1,-3,-2] with data[1]="A", fixedValues ["X"] and contactRef 7 build
                // "A||X|7|".
                interfaceRecord += data[itr - 1] + "|";
            }
        }
        // Drops the trailing pipe, giving "A||X|7" in the example above. An empty index list
        // leaves "", which removeLastChar turns into null, so null is then bound as the record.
        interfaceRecord = this.removeLastChar(interfaceRecord);

        // interfaceFileId is placed unquoted, while interfaceId and the timestamp are quoted. The
        // whole record is bound as the single ? value.
        result.add(new String[]{"INSERT INTO " + interfaceTableName + " (INTERFACEFILEID, INTERFACEID, DATETIME, PRIORITY, REDCORD, STATUS, DESCRIPTION) " +
                "VALUES        (" + interfaceFileId + ", '" + interfaceId + "', '" + timeStamp + "', '1', ?, '1', 'OK')", interfaceRecord});

        result.add(new String[]{"INSERT INTO " + interfaceLogTable + " (INTERFACEFILEID, INTERFACEID, DATETIME, PRIORITY, REDCORD, STATUS, DESCRIPTION) " +
                "VALUES        (" + interfaceFileId + ", '" + interfaceId + "', '" + timeStamp + "', '1', ?, '1', 'OK')", interfaceRecord});

        return result;
    }

    /**
     * Returns null for a null or empty string; otherwise returns the string without its last
     * character.
     */
    public static String removeLastChar(String s)
    {
        return (s == null || s.length() == 0)
                ? null
                : (s.substring(0, s.length() - 1));
    }
}
