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
    @JsonProperty("fixed_values")
    private String[] fixedValues;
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

    public List<String> getSQLQueries(String[] data, String interfaceTableName, String interfaceLogTable,
                  String interfaceFileId, int contactRef, boolean isStaging, DtoAutoKeys _keys,
                  String interfaceId)
    {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String timeStamp = simpleDateFormat.format(new Date());

        List<String> result = new ArrayList<String>();
        String interfaceRecord = "";

        int fixedValueIndex = 0;
        int caFlag = 0;
        for (Integer itr : this.sourceRowIndices)
        {
            if (interfaceId.equals("18") && isStaging && caFlag == 0)
            {
                switch (this.fixedValues[0])
                {
                    //Residential

                    case "CURRRES":
                        // Residential Address

                        result.add("INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "N'" + data[85] + "', " +
                                "N'" + data[86] + "', " +
                                "N'" + data[87] + "', " +
                                "N'" + data[88] + "', " +
                                "N'" + data[89] + "', " +
                                "N'" + data[90] + "', " +
                                "N'" + data[91] + "', " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "N'" + data[30] + "', " +
                                "N'" + data[31] + "'," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")");
                        break;
                    case "OFFICE":
                        // Office Address

                        result.add("INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "N'" + data[101] + "', " +
                                "N'" + data[102] + "', " +
                                "N'" + data[103] + "', " +
                                "N'" + data[104] + "', " +
                                "N'" + data[105] + "', " +
                                "N'" + data[106] + "', " +
                                "N'" + data[107] + "', " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "N'" + data[30] + "', " +
                                "N'" + data[31] + "'," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")");
                        break;
                    case "PERM":
                        // Permanent Address

                        result.add("INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "N'" + data[114] + "', " +
                                "N'" + data[115] + "', " +
                                "N'" + data[116] + "', " +
                                "N'" + data[117] + "', " +
                                "N'" + data[118] + "', " +
                                "N'" + data[119] + "', " +
                                "N'" + data[120] + "', " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "N'" + data[30] + "', " +
                                "N'" + data[31] + "'," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")");
                        break;
                    case "ADDON":
                        // ADDON Address

                        result.add("INSERT INTO CONTACTADDRESSES (CONTACTID, ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, ADDRESS5, ADDRESS6, POSTALCODE, COUNTRYCODE, ISMAILING, ADDRESSTYPEID, CUSTOMFIELD01, CUSTOMFIELD02,EXTERNALREF)" +
                                "VALUES        (" +
                                _keys.getContactDetailsId() + ", " +
                                "N'" + data[131] + "', " +
                                "N'" + data[132] + "', " +
                                "N'" + data[133] + "', " +
                                "N'" + data[134] + "', " +
                                "N'" + data[135] + "', " +
                                "N'" + data[136] + "', " +
                                "N'" + data[137] + "', " +
                                "N'IN', " +
                                "N'Y', " +
                                "100, " +
                                "N'" + data[30] + "', " +
                                "N'" + data[31] + "'," +
                                "'" + this.fixedValues[fixedValueIndex] + "'" +
                                ")");
                        break;
                }
                caFlag = 1;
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
                interfaceRecord += this.fixedValues[fixedValueIndex] + "|";
                fixedValueIndex++;
            }
            else
            {
                interfaceRecord += data[itr - 1] + "|";
            }
        }
        interfaceRecord = this.removeLastChar(interfaceRecord);

        result.add("INSERT INTO " + interfaceTableName + " (INTERFACEFILEID, INTERFACEID, DATETIME, PRIORITY, REDCORD, STATUS, DESCRIPTION) " +
                "VALUES        (" + interfaceFileId + ", '" + interfaceId + "', '" + timeStamp + "', '1', '" + interfaceRecord + "', '1', 'OK')");

        result.add("INSERT INTO " + interfaceLogTable + " (INTERFACEFILEID, INTERFACEID, DATETIME, PRIORITY, REDCORD, STATUS, DESCRIPTION) " +
                "VALUES        (" + interfaceFileId + ", '" + interfaceId + "', '" + timeStamp + "', '1', '" + interfaceRecord + "', '1', 'OK')");

        return result;
    }

    public static String removeLastChar(String s)
    {
        return (s == null || s.length() == 0)
                ? null
                : (s.substring(0, s.length() - 1));
    }
}
