/*
 * Holds the audit details of one file load (input file, timings, record counts and output paths)
 * and reports them two ways: SendMail lays them out as an HTML table and passes it to
 * EmailService, while SaveAuditRecord and SaveRunLog write rows through DatabaseService on a
 * Connection the caller supplies. All three read the fields directly, so the setters must fill
 * them first. Every reporting method formats startTime, and SendMail and SaveAuditRecord also
 * format endTime, so a null in either throws NullPointerException there.
 */
package dto;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

import services.DatabaseService;
import services.EmailService;

public class DtoAuditRecord
{
    private String inputFileName;
    private String inputFilePath;
    private String configFileName;
    /**
     * Read by all three reporting methods, so it must be set before any of them is called.
     */
    private Date startTime;
    private Date endTime;
    private String archivedFilePath;
    // Records Information
    private String totalRecords;
    /**
     * The counts are kept as text but go into the audit insert unquoted, so each must be a plain
     * number for that statement to parse.
     */
    private String rejectedRecords;
    private String validRecords;
    private String rejectedFilePath;
    /**
     * Read only by SaveRunLog, together with scriptFileName.
     */
    private String formatFileName;
    private String scriptFileName;

    public String getScriptFileName() {
        return scriptFileName;
    }
    public void setScriptFileName(String scriptFileName) {
        this.scriptFileName = scriptFileName;
    }

    public String getFormatFileName() {
        return formatFileName;
    }
    public void setFormatFileName(String formatFileName) {
        this.formatFileName = formatFileName;
    }

    /**
     * Builds the HTML body from the fields and passes it, a fixed subject, the address, the
     * attachment path and the isAttached flag unchanged to EmailService.SendMail.
     */
    public void SendMail(DtoEmailAddress _address, String attachmentFilePath, boolean isAttached)
    {
        String mailBody = "<b>File has been uploaded successfully, below are the details</b>-<br/><br/>";

        // Each field becomes one table row with a label cell and a value cell prefixed by a colon.
        // A null field prints as "null" through string concatenation, and Date.toString uses the
        // JVM's default format and time zone.
        String record ="";
        record += "<tr><td>Input file</td><td>:" + this.inputFileName + "</td></tr>";
        record += "<tr><td>Start Time</td><td>:" + this.startTime.toString() + "</td></tr>";
        record += "<tr><td>End Time</td><td>:" + this.endTime.toString() + "</td></tr>";
        record += "<tr><td>Total Records</td><td>:" + this.totalRecords + "</td></tr>";
        record += "<tr><td>Valid Records</td><td>:" + this.validRecords + "</td></tr>";
        record += "<tr><td>Rejected Records</td><td>:" + this.rejectedRecords + "</td></tr>";
        record += "<tr><td>Issues File Path</td><td>:" + this.rejectedFilePath + "</td></tr>";
        record += "<tr><td>Archived File Path</td><td>:" + this.archivedFilePath + "</td></tr>";

        mailBody += "<table style='text-align:left'>" + record + "<table>";

        mailBody += "<br><br><p>*****NOTE: SYSTEM GENERATED EMAIL, PLEASE DO NOT REPLY*****</p>";
        mailBody += "<br><br>Thanks,<br>Contoso Data Acquisition Team";

        EmailService.SendMail(mailBody,
                              "File Aquisition Details",
                              _address, attachmentFilePath, isAttached);
    }
    /**
     * Writes one audit_log row on the given connection. The start and end times are first
     * formatted in the JVM's default time zone as yyyy-MM-dd HH:mm:ss and then handed to CONVERT
     * with style 102.
     */
    public void SaveAuditRecord(Connection conn)
    {
        // A new SimpleDateFormat is made on each call because instances of that class keep mutable
        // state and must not be shared across threads.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String fromTS = simpleDateFormat.format(this.startTime);
        String endTS = simpleDateFormat.format(this.endTime);

        // The four ? markers bind, in order, inputFileName, inputFilePath, rejectedFilePath and
        // archivedFilePath. The timestamps and the three counts are spliced into the SQL text
        // instead.
        DatabaseService.executeSQL("INSERT INTO dbo.audit_log (file_name, path, start_ts, end_ts, rec_total, rec_rej, rec_vld, rej_filepath, archived_path) VALUES " +
                "       (?, ?, CONVERT(DATETIME, '" + fromTS + "', 102), " +
                "CONVERT(DATETIME, '" + endTS + "', 102), " + this.totalRecords + ", " + this.rejectedRecords + ", " +
                this.validRecords + ", ?, ?)", conn, this.inputFileName, this.inputFilePath, this.rejectedFilePath, this.archivedFilePath);
    }

    /**
     * Writes one run_log row with status SUCCESS, using startTime as the submission time. endTime
     * is not read here, and every value is placed inline, so no bind values are passed.
     */
    public void SaveRunLog(Connection conn)
    {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String fromTS = simpleDateFormat.format(this.startTime);

        DatabaseService.executeSQL("INSERT INTO run_log (run_name, submitted_on, script_file_path, format_file_name, run_status) VALUES" +
                "       ('rname', CONVERT(DATETIME, '" + fromTS + "', 102), '" + this.scriptFileName + "', '" + this.formatFileName + "', 'SUCCESS')", conn);
    }

    public String getInputFileName() {
        return inputFileName;
    }
    public String getArchivedFilePath() {
        return archivedFilePath;
    }

    public void setArchivedFilePath(String archivedFilePath) {
        this.archivedFilePath = archivedFilePath;
    }

    public void setInputFileName(String inputFileName) {
        this.inputFileName = inputFileName;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public String getInputFilePath() {
        return inputFilePath;
    }

    public void setInputFilePath(String inputFilePath) {
        this.inputFilePath = inputFilePath;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public String getRejectedRecords() {
        return rejectedRecords;
    }

    public void setRejectedRecords(String rejectedRecords) {
        this.rejectedRecords = rejectedRecords;
    }

    public String getValidRecords() {
        return validRecords;
    }

    public void setValidRecords(String validRecords) {
        this.validRecords = validRecords;
    }

    public String getRejectedFilePath() {
        return rejectedFilePath;
    }

    public void setRejectedFilePath(String rejectedFilePath) {
        this.rejectedFilePath = rejectedFilePath;
    }
}
