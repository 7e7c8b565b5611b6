/*
 * Loads a pipe-delimited input file into a database using the rules in a JSON config file, then
 * copies tables between two further databases. main parses the command line, decrypts the
 * connection URL, and reads the input row by row. Each row's fields are checked against the config
 * rules. Rejected rows go to an error CSV; accepted rows are written to the staging tables and as
 * interface SQL. The run then archives the input, saves an audit record and run log, sends mail,
 * and copies each configured table mapping. One auto-key object and one contact reference counter
 * are shared by all rows and advance only when a row is accepted.
 */
package com.mycompany.tl_utility_final1;

import dto.DtoAuditRecord;
import dto.DtoAutoKeys;
import dto.DtoConfigFile;
import dto.DtoConstants;
import dto.DtoEmailAddress;
import dto.DtoInputFields;
import dto.DtoInterfaceRecords;
import dto.DtoMappings;
import dto.DtoStagingTable;
import dto.DtoTableMappings;
import dto.DtoValidationResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.io.output.NullOutputStream;

import process.CustomJsonParser;
import process.ValidationProcess;

import services.DatabaseService;
import services.EmailService;
import services.FileService;

public class TLMain {

    /**
     * Runs the whole process in order; the steps must keep this order because the staging and
     * interface SQL rely on the keys, file id and truncation set up before the read loop.
     */
    public static void main(String[] args) throws IOException, SQLException, Exception {

        String tmpSqlString="";
        
        long lineCounter = 0;
        long successCount = 0, rejectedCount = 0;
        String fileName = "", errorFileName = GetErrorFileName(), interfaceFileId = "";
        String scriptFileName = GetScriptFileName();

        boolean rowValidationFlag = true;
        String validationMessage = ",";
       long start = System.currentTimeMillis();
       
       boolean isFileAttached=false;
        
        DtoAuditRecord _auditRecord = new DtoAuditRecord();
        _auditRecord.setStartTime(new Date());
         
        CustomJsonParser _jsonParser = new CustomJsonParser();
        
        DtoConfigFile _dtoConfigFile = null;
        
        // -i/--input and -m/--config are required. -v/--verbose takes a value, and only the value
        // OFF in any case turns output down.
        Options options = new Options();
        Option input = new Option("i", "input", true, "input file path");
        input.setRequired(true);
        options.addOption(input);

        Option configOption = new Option("m", "config", true, "configuration file path");
        configOption.setRequired(true);
        options.addOption(configOption);

        Option verboseOption = new Option("v", "verbose", true, "Verbose");
        verboseOption.setRequired(false);
        options.addOption(verboseOption);

        CommandLineParser parser = new DefaultParser();
        HelpFormatter formatter = new HelpFormatter();
        CommandLine cmd = null;
        try {
            cmd = parser.parse(options, args);

        } catch (ParseException e) {
            // A parse failure, including a missing required option, prints usage and ends the run
            // before any file or database is touched.
            formatter.printHelp("TLMain", options);
            return;
        }

        String inputFilePath = cmd.getOptionValue("input");
        String configFile = cmd.getOptionValue("config");
        String verboseVal = cmd.getOptionValue("verbose");
        boolean isVerbose = true;

        if ("OFF".equalsIgnoreCase(verboseVal)) {
            isVerbose = false;
        }

        // With verbose OFF, stdout is sent to a null stream, so every later System.out message,
        // including the missing-file messages, is hidden. Only the stderr note is seen.
        if (!isVerbose) {
            System.err.println("In progress, please wait");
            System.setOut(new PrintStream(new NullOutputStream()));
        }

        File f = new File(inputFilePath);

        if (!f.exists()) {
            System.out.println("Input file does not exists, breaking the operation");
            return;
        } else {
            fileName = f.getName();
        }

        File fConfig = new File(configFile);
        if (!fConfig.exists()) {
            System.out.println("Config file does not exists, breaking the operation");
            return;
        }
        
        _auditRecord.setInputFilePath(inputFilePath);

        // Parse Parameters from JSON param file
        Path path = FileSystems.getDefault().getPath(configFile);
        try{
           // The config file is read as UTF-8; any parse failure ends the run without touching the
           // database.
           _dtoConfigFile = _jsonParser.ParseJson(new String(Files.readAllBytes(path),
                StandardCharsets.UTF_8));
        }
        catch(Exception ex){
            System.out.println("Error occurred while parsing config file.");
            return;
        }
       
        // Initiate Database Connection
        System.out.println("[ 1 ]  Connecting to database...[EXAMPLE_DB]");
        Connection conn = null;
        try {

            // The config holds the connection URL in encrypted form. It is decrypted with the key
            // from the tl.decryption.key system property, or with the default shown when that
            // property is not set.
            conn = DriverManager.getConnection(decrypt(_dtoConfigFile.getConfig().getConnectionUrl(),System.getProperty("tl.decryption.key", "<DECRYPTION_KEY>")));
            System.out.println("[ 2 ]  Successfully connected to database...");
        } catch (SQLException ex) {
            throw ex;
        }

        if (conn == null) {
            System.out.println("Database connection failed, breaking the process.");
            return;
        }

        // Acquire interface file Id
        interfaceFileId = DatabaseService.CheckNextInterfaceFileId(conn);

        // Get Auto-Gen keys
        DtoAutoKeys _autoKeys = DatabaseService.GET_AUTO_GEN_KEYS(conn);
        
        // Increment auto keys for staging
         _autoKeys.incrementAutoKey();

        System.out.println("[ 4 ]  Validation and staging operation in progress...[" + fileName + "]");

// Truncate interface table
        DatabaseService.SendTruncateCommand(conn, _dtoConfigFile.getConfig().getInterfaceTableName());

        // Read and Parse the incoming file
        List<DtoStagingTable> _stagingTables = new ArrayList<>();

        // One staging table object is made per configured name and reused for every row; its field
        // list is cleared at the start of each row.
        for (String stagingTableName : _dtoConfigFile.getStagingTables()) {
            _stagingTables.add(new DtoStagingTable(stagingTableName));
        }

        BufferedReader csvReader = null;
        try {
            csvReader = new BufferedReader(new FileReader(inputFilePath));
        } catch (FileNotFoundException e) {

        }

        ValidationProcess _validationProcess = new ValidationProcess();

        DtoValidationResult _vResult = null;

        DtoInputFields _tmpInputField = null;

        DtoStagingTable _tmpStagingTable = null;

        FileWriter writer = null;

        try {
            // The error CSV goes to the configured output directory under a name like
            // issue_records_<yyyyMMdd>_<0..9999>.csv.
            writer = new FileWriter(_dtoConfigFile.getConfig().getOutputDirectory()+File.separator + errorFileName);
        } catch (IOException ex) {
            throw ex;
        }

        BufferedWriter buffer = new BufferedWriter(writer);

        FileWriter scriptFileWriter = null;
        try {
            // The script file is created in the output directory too; its name is stored in the
            // audit record.
            scriptFileWriter = new FileWriter(_dtoConfigFile.getConfig().getOutputDirectory()+File.separator + scriptFileName);
        } catch (IOException e) {

        }

        BufferedWriter scriptBuffer = new BufferedWriter(scriptFileWriter);

        // The contact reference starts at the constant and goes up by one per accepted row, so all
        // interface records of one row share the same value.
        int contactRef = DtoConstants.CONTACT_REF;

        List<String[]> interfaceSql = new ArrayList<>();

        try {

            String row;

            while ((row = csvReader.readLine()) != null) {

                // copy header record to the error file
                if(lineCounter==0 && _dtoConfigFile.getConfig().isSkipHeaderRow())
                {
                    buffer.write(row + ",Data Issues");
                    buffer.newLine();
                    lineCounter++;
                    continue;
                }

                // The list is cleared per row so the batch run later holds only the current row's
                // statements.
                interfaceSql.clear();

                rowValidationFlag = true;
                lineCounter++;
                // The message starts with a comma so it becomes one extra CSV column after the
                // row, e.g. ",[ERROR:E1]-bad date | ".
                validationMessage = ",";

                // The -1 limit keeps trailing empty fields: "a|b||" splits into four values, not
                // two, so field positions stay aligned with the config's input fields.
                String[] data = row.split("\\|", -1);

                for (int it = 0; it < _stagingTables.size(); it++) {

                    _stagingTables.get(it).getFields().clear();
                }

                DatabaseService.UpdateInterfaceTable(conn);

                _vResult = null;

                // Input fields are matched to values by position; the config field objects are
                // reused and take each row's value through setFieldValue.
                for (int itr = 0; itr < _dtoConfigFile.getInputFields().length; itr++) {

                    _tmpInputField = _dtoConfigFile.getInputFields()[itr];

                    try {

                        // A field with no rules counts as valid. When rules exist, data[itr] is
                        // read here, so a short row throws before the bounds check below, and the
                        // catch handles it either way.
                        if(_dtoConfigFile.getInputFields()[itr].getRules()!=null)
                            _vResult = _validationProcess.validateField(_dtoConfigFile.getInputFields()[itr].getRules(), data[itr]);
                        else{
                            _vResult=new DtoValidationResult();
                            _vResult.setIsValid(true);
                        }
                        
                        
                        if (itr< data.length) {
                            _tmpInputField.setFieldValue(data[itr]);
                        } else {
                            throw new ArrayIndexOutOfBoundsException(itr);
                        }
                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        rowValidationFlag = false;
                        // A read failure marks the row rejected but keeps checking the other
                        // fields, so one rejected row can carry several messages.
                        validationMessage += "[ERROR]-" + _tmpInputField.getFieldName() + " could not be read | ";
                        continue;
                    }

                    if (_vResult.isIsValid()) {
                        
                        // A valid field is added to every staging table named by one of its
                        // mappings, and that table keeps a reference to the full row.
                        for (int it = 0; it < _stagingTables.size(); it++) {
                            
                            for( DtoMappings mapping : _tmpInputField.getMappings()){
                            
                                if (mapping.getMappedTableName().equals(_stagingTables.get(it).getTableName())) {
                                    _stagingTables.get(it).getFields().add(_tmpInputField);
                                    _stagingTables.get(it).setRowData(data);
                                }
                            }
                        }

                    } else {

                        rowValidationFlag = false;

                        validationMessage += "[ERROR:"+_vResult.getErrorCode()+"]-" + _vResult.getErrorMessage() + " | ";
                    }

                }

                // A rejected row is counted and written with its messages. continue skips all SQL
                // and also the auto-key increment at the end of the loop.
                if (!rowValidationFlag) {
                    rejectedCount++;
                    buffer.write(row + validationMessage);
                    buffer.newLine();
                    continue;
                } else {

                    // Populate Interface Records
                    for(DtoInterfaceRecords _interfaceRec : _dtoConfigFile.getInterfaceRecords()){     
                        
                        // Each interface record builds its own statements from the row, table
                        // names, file id, contact reference and auto keys; all of them are
                        // gathered into one batch.
                        interfaceSql.addAll(_interfaceRec.getSQLQueries(data, _dtoConfigFile.getConfig().getInterfaceTableName(),
                        _dtoConfigFile.getConfig().getInterfaceLogTableName(), interfaceFileId, contactRef,_dtoConfigFile.getConfig().isUpdateStaging(),_autoKeys,_interfaceRec.getInterfaceId()));
                    }
                    
                    contactRef++;

                    successCount++;

                    if (_dtoConfigFile.getConfig().isUpdateStaging()) {

                        // The first staging table's relationship SQL runs before the per-table
                        // inserts, so at least one staging table must be configured when staging
                        // updates are on.
                        DatabaseService.executeSQL(_stagingTables.get(0).GetRelSQLString(_autoKeys), conn);

                        for (DtoStagingTable _tmpTbl : _stagingTables) {

                            tmpSqlString = _tmpTbl.GetSQLString(_autoKeys);
                            
                            // An empty SQL string from a staging table is not executed; other
                            // tables' statements run with their collected parameters.
                            if(!tmpSqlString.equals("")){
                            
                                DatabaseService.executeSQL(tmpSqlString,  conn, _tmpTbl.getParams().toArray(new String[0]));
                            }
                        }
                    }

                    if (_dtoConfigFile.getConfig().isUpdateInterface()) {
                        DatabaseService.executeSQLBatch(interfaceSql, conn);
                    }
                }
                
                // Reached only for accepted rows, so each accepted row gets its own key values.
                _autoKeys.incrementAutoKey();
            }

            System.out.println("[ 5 ]. Finished with data validation, and staging operation...");
        } catch (IOException ex) {

            throw ex;
        }

        try {
            // Closing each BufferedWriter flushes its buffered text into the underlying
            // FileWriter.
            csvReader.close();

            buffer.close();
            writer.close();

            scriptBuffer.close();
            scriptFileWriter.close();

        } catch (IOException ex) {

            throw ex;
        }

        // Copy file to the output folder as archive
        try {
            
            // The input is copied into the output directory with a .processed suffix. If this
            // fails, a failure mail is sent and the run goes on to the audit.
            FileService.CopyFile(inputFilePath, _dtoConfigFile.getConfig().getOutputDirectory()+File.separator +  fileName + ".processed");
            System.out.println("[ 6 ]. File archived successfully...");

        } catch (Exception ex) {
            System.out.println("Error occured while archiving file");
            FailedEvent("Error occured while archiving file",_dtoConfigFile.getConfig().getEmailAddresses());

        }

        // lineCounter includes the header row, so for example a header plus 10 data rows gives
        // lineCounter 11 and a total of 10.
        _auditRecord.setTotalRecords(String.valueOf(lineCounter - 1));
        _auditRecord.setScriptFileName(scriptFileName);
        _auditRecord.setValidRecords(String.valueOf(successCount));
        _auditRecord.setRejectedRecords(String.valueOf(rejectedCount));
        _auditRecord.setInputFileName(fileName);
        _auditRecord.setEndTime(new Date());
        
        _auditRecord.setArchivedFilePath(_dtoConfigFile.getConfig().getOutputDirectory()+File.separator +  fileName + ".processed");
        _auditRecord.setRejectedFilePath(_dtoConfigFile.getConfig().getOutputDirectory()+File.separator + errorFileName);

        _auditRecord.SaveAuditRecord(conn);

        System.out.println("[ 7 ]. Successfully saved audit records...");
        
        _auditRecord.SaveRunLog(conn);
        
        System.out.println("[ 8 ]. Successfully saved run logs...");
        		
        
        // The error file is attached to the notification mail only when at least one row was
        // rejected.
        if (Integer.parseInt(_auditRecord.getRejectedRecords()) > 0) {
            
            isFileAttached = true;
        } else {
            isFileAttached = false;
        }
        
        _auditRecord.SendMail(_dtoConfigFile.getConfig().getEmailAddresses(), _auditRecord.getRejectedFilePath(), isFileAttached);
        System.out.println("[ 9 ]. Sent out notification emails...");

        try {
            // The loading connection is closed before the copy phase, which opens its own two
            // connections.
            conn.close();
        } catch (SQLException ex) {
            throw ex;
        }
        
        // copy db routine
        
        System.out.println("[ 9 ]. Starting DB to DB Copy process");
        Connection sConn=null,tConn=null;
        try {
			
			// The source and target connection strings are used as they appear in the copy config,
			// without the decryption applied to the main URL.
			sConn = DriverManager.getConnection(_dtoConfigFile.getCopyConfig().getSourceConnectionString());
			tConn = DriverManager.getConnection(_dtoConfigFile.getCopyConfig().getTargetConnectionString());
            System.out.println("Successfully connected to database...");
        } 
        catch (SQLException ex) {           
            throw ex;
        }
        
        // The table mappings are copied one after another, each with its own column mappings, from
        // the source connection to the target.
        for(DtoTableMappings _mapping:_dtoConfigFile.getCopyConfig().getTableMappings()){
        	System.out.println("Copy from [" + _mapping.getSourceTable() + "] To:[" + _mapping.getTargetTable() + "]");
        	DatabaseService.CopyDB(_mapping.getSourceTable(), _mapping.getTargetTable(), _mapping.getCol_mappings(), sConn, tConn);
            System.out.println("Done...");
        	
        }
        sConn.close();
        tConn.close();
        
       long end = System.currentTimeMillis();
       // Milliseconds are turned into seconds, e.g. 12345 ms becomes 12.345.
       float sec = (end - start) / 1000F;
       
       System.out.println("[ 10 ]. Successfully completed processes in "+sec+" seconds");
    }

    /**
     * Sends a mail with a fixed subject to the config's addresses, passing an empty string and
     * false as the last two arguments, the same places where the audit mail passes the error file
     * path and the attach flag.
     */
    private static void FailedEvent(String message,DtoEmailAddress toAddress) {
        EmailService.SendMail(message,
                "Process Failure event", toAddress, "", false);
    }


    /**
     * The date and a random suffix from 0 to 9999, not zero-padded, keep names from one run
     * distinct from most other runs.
     */
    private static String GetErrorFileName() {

        Random rand = new Random();

        String pattern = "yyyyMMdd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String errFileName = "issue_records_" + simpleDateFormat.format(new Date()) + "_" + String.valueOf(rand.nextInt(10000)) + ".csv";

        return errFileName;
    }

    /**
     * Follows the same naming scheme as the error file, with a script_ prefix and a .txt suffix.
     */
    private static String GetScriptFileName() {

        Random rand = new Random();

        String pattern = "yyyyMMdd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String scriptFileName = "script_" + simpleDateFormat.format(new Date()) + "_" + String.valueOf(rand.nextInt(10000)) + ".txt";

        return scriptFileName;
    }

    /**
     * Encrypts with Blowfish using the provider's default mode and padding. The key bytes come
     * from the platform default charset, and the output is Base64 text, the form decrypt expects.
     * Any failure is printed and rethrown wrapped in an Exception.
     */
    public static String encrypt(String strClearText, String strKey) throws Exception {

        String strData = "";

        try {
        	
            SecretKeySpec skeyspec = new SecretKeySpec(strKey.getBytes(),"Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
            byte[] encrypted = cipher.doFinal(strClearText.getBytes());
            strData = Base64.getEncoder().encodeToString(encrypted);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        return strData;
    }

    /**
     * Reverses encrypt: Base64-decodes the input, decrypts with Blowfish under the same key bytes,
     * and builds the string with the default charset. A wrong key or bad input raises a wrapped
     * Exception, which ends main before any database work.
     */
    public static String decrypt(String strEncrypted, String strKey) throws Exception {

        String strData = "";

        try {
        	
        	SecretKeySpec skeyspec = new SecretKeySpec(strKey.getBytes(),"Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(strEncrypted.getBytes()));
            strData = new String(decrypted);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
        return strData;
    }
}
