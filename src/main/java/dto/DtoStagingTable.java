/*
 * Builds one parameterised INSERT for a single staging table from a list of DtoInputFields and the
 * current row. GetSQLString walks the fields and keeps only those mapped to this table, growing
 * the column list and the value list in step while collecting bind values in params. It clears
 * params on each call, so getParams reflects only the latest GetSQLString call. Generated keys
 * come from DtoAutoKeys. GetRelSQLString separately builds the AccountContacts link row.
 */
package dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtoStagingTable
{
        private String tableName;
        private List<DtoInputFields> fields;
        /**
         * Read only when a CONTACT_DETAILS_ID field is processed: index 3 supplies the full name
         * and index 70 the title, so it must be set before GetSQLString runs.
         */
        private String[] rowData;
        /**
         * Holds the bind values for the ? markers of the last built statement, in marker order.
         */
        private List<String> params;

        public String[] getRowData() {
            return rowData;
        }

        public void setRowData(String[] rowData) {
            this.rowData = rowData;
        }

        public DtoStagingTable(String tableName)
        {
            this.tableName = tableName;
            this.fields =  new ArrayList<>();
            this.params = new ArrayList<>();
        }

        /**
         * Uses neither fields nor tableName. It places the contact id, the account key and the
         * CUSTOMERS1 key (as CONTACTTYPEID) inline in the statement.
         */
        public String GetRelSQLString(DtoAutoKeys _autoKeys)
        {
            String result = "INSERT INTO AccountContacts (CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE, CREATED) VALUES        (" + _autoKeys.getContactDetailsId() + ", " +
                                _autoKeys.getAccounts1() + ", " +
                                _autoKeys.getCustomers1() + ", " +
                                "N'N', " +
                                "GETDATE())";
            return result;
        }
        public String GetSQLString(DtoAutoKeys _autoKeys) throws ParseException {
            String result = null;
            String values = "";

            String givenName = "";
            String familyName = "";

            String cols = "";
            params.clear();


            SimpleDateFormat _dtFmt = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat _opDtFmt = new SimpleDateFormat("yyyy-MM-dd");

            // With no fields, it returns an empty string; params has already been cleared.
            if (this.fields.size() <= 0)
                return "";

            result = "INSERT INTO " + this.tableName + " (";

            for(DtoInputFields _fld : this.fields)
            {
                if (_fld.isIsAutoGen() && _fld.getMappings()[0].getMappedTableName().equals(tableName))
                {
                    switch (_fld.getFieldName())
                    {
                        case "ACCOUNTS1":
                            cols += "[ACCOUNTS1],";
                            values += "'" + _autoKeys.getAccounts1() + "',";
                            break;
                        case "CUSTOMERS1":
                            cols += "[CUSTOMERS1],";
                            values += "'" + _autoKeys.getCustomers1() + "',";
                            break;
                        case "CONTACT_DETAILS_ID":
                            try {
                                // Splits on the first space and removes every occurrence of the
                                // given name to get the family name. For example, "Ann Marie Lee"
                                // gives givenName "Ann" and familyName " Marie Lee", with the
                                // leading space kept.
                                givenName = rowData[3].split(" ")[0];
                                familyName = rowData[3].replace(givenName, "");
                            }
                            catch(Exception ex)
                            {
                                throw ex;
                            }
                            // The seven columns line up with seven values: the id, "CON" plus the
                            // id, three bound values (title from rowData[70], given name, family
                            // name) and two 'NA' literals.
                            cols += "[ID],[CONTACTREF],[TITLE],[GIVENNAME],[FAMILYNAME],[MIDDLENAME],[COMPANYNAME],";
                            values += "'" + _autoKeys.getContactDetailsId() + "','CON" + _autoKeys.getContactDetailsId() + "',?,?,?,'NA','NA',";
                            Collections.addAll(params, rowData[70], givenName, familyName);
                            break;
                        default:
                            break;
                    }
                }
                else if (_fld.isIsReferenced())
                {
                    // A referenced field adds these five columns with fixed or key values,
                    // whatever its mappings say.
                    cols += "CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE,CREATED,";
                    values += "'" + _autoKeys.getContactDetailsId() +  "'," +
                            "'" + _autoKeys.getAccounts1() + "','100','YES',GETDATE()," ;
                }
                else
                {
                    // A field that maps to this table more than once adds one column for each such
                    // mapping.
                    for (DtoMappings mapping : _fld.getMappings())
                    {
                        if (mapping.getMappedTableName().equals(this.tableName))
                        {
                            cols += "[" + mapping.getMappedFieldName() + "],";
                            if (_fld.getFieldType().equals("date")) {
                                // A blank or "0" date becomes NULL. Any other value is parsed as
                                // dd-MMM-yyyy (month names follow the default locale) and
                                // rewritten as yyyy-MM-dd. A value that fails to parse also
                                // becomes NULL.
                                if (_fld.getFieldValue().trim().equals("") || _fld.getFieldValue().trim().equals("0")) {
                                    values += "NULL,";
                                } else {
                                    try {
                                        values += "'" + _opDtFmt.format(_dtFmt.parse(_fld.getFieldValue())) + "',";
                                    } catch (Exception ex) {
                                        values += "NULL,";
                                    }
                                }
                            } else {
                                // The text "null", in any letter case, becomes SQL NULL rather
                                // than a bound value.
                                if (_fld.getFieldValue().toLowerCase().equals("null"))
                                    values += "NULL,";
                                else {
                                    values += "?,";
                                    params.add(_fld.getFieldValue());
                                }
                            }
                        }
                    }
                }
            }
            // Drops the trailing commas. If no field added a column, cols is empty and
            // substring(0, -1) throws StringIndexOutOfBoundsException.
            cols = cols.substring(0, cols.length() - 1);
            values = values.substring(0, values.length() - 1);

            result += cols + ") values(" + values + ")";
            return result;
        }

        public List<String> getParams() {
            return params;
        }

        public List<DtoInputFields> getFields() {
            return fields;
        }

        public void setFields(List<DtoInputFields> fields) {
            // Replaces the list the constructor created, so later changes to the caller's list
            // show up here.
            this.fields = fields;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }
}
