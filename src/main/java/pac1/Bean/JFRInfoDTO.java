/*
 * Builds one display row for a recording from a delimited text row and a header map that gives
 * each field's column, filling any absent column with "-". The constructor first copies raw
 * columns, then derives fields from ones set earlier, so the order of its steps matters. A
 * duration in seconds becomes milliseconds, and a stored mode of "1" is checked again against the
 * clock. The status text comes from the mode, and the size is read from a file on disk. The static
 * helpers do each derivation and can also be called on their own.
 */
package pac1.Bean;

import java.io.File;
import java.util.HashMap;

public class JFRInfoDTO {
    private String tierName, serverName, instanceName, pid, partition, timestamp, filePath,
            userName, mode, isFrom, location;
    private int index;
    private String duration, size, recordingId, fileName, status;


   /**
    * Each key in header gives the column of row holding that field, and a missing key
    * yields "-". Any exception is printed, and the fields not yet set stay null.
    */
   public JFRInfoDTO(String[] row, HashMap<String, Integer> header, int index){
        try {
            this.tierName = header.get("tierName") == null ? "-" : row[header.get("tierName")];
            this.serverName = header.get("serverName") == null ? "-" : row[header.get("serverName")];
            this.instanceName = header.get("instanceName") == null ? "-" : row[header.get("instanceName")];
            this.pid = header.get("pid") == null ? "-" : row[header.get("pid")];
            this.partition = header.get("partition") == null ? "-" : row[header.get("partition")];
            this.timestamp = header.get("timestamp") == null ? "-" : row[header.get("timestamp")];
            this.filePath = header.get("filePath") == null ? "-" : row[header.get("filePath")];
            this.userName = header.get("userName") == null ? "-" : row[header.get("userName")];
            // A value containing "s" is taken as seconds and turned into milliseconds, e.g. "30s"
            // becomes "30000"; any other value is kept as given, and calculateModeValue below
            // reads this result.
            if (header.get("duration") == null)
                this.duration = "-";
            else if (row[header.get("duration")].contains("s"))
                this.duration = handleDuration(row[header.get("duration")]);
            else
                this.duration = row[header.get("duration")];
            this.recordingId = header.get("recordingId") == null ? "-" : row[header.get("recordingId")];
            // Keeps the text after the last '/', e.g. "/tmp/r/a.jfr" gives "a.jfr"; a path with no
            // '/' is kept whole, since lastIndexOf returns -1.
            fileName = "-".equals(filePath) ? "-" : filePath.substring(filePath.lastIndexOf('/') + 1);

            // A stored "1" stays "1" only while timestamp plus duration plus a 5000 ms margin is
            // still ahead of the current time.
            if (header.get("mode") == null)
                this.mode = "-";
            else if ("1".equals(row[header.get("mode")]))
                mode = calculateModeValue(duration,timestamp);
            else
                this.mode = row[header.get("mode")];
            status = getstatus(mode);
            this.isFrom = header.get("isFrom") == null ? "-" : row[header.get("isFrom")];
            this.location = header.get("location") == null ? "-" : row[header.get("location")];
            // Needs fileName from above, because the file is looked up as location + "/" +
            // fileName.
            size = "-".equals(location) ? "-" : sizeInMegaBytes(location ,fileName);
            this.index = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String handleDuration(String duration){
        // Every "s" is removed and the rest parsed as an int; multiplying by 1000L does the
        // product in long.
        return Long.toString(Integer.parseInt(duration.replace("s", ""))*1000L);
    }

    public static String calculateModeValue(String duration, String timeStamp){
        String mode = "-";
        // Both strings must be whole milliseconds; e.g. timestamp 1000000 and duration 30000 give
        // 1035000, compared with now minus 5000.
        long timeStampNum = Long.parseLong(timeStamp);
        long durationNum = Long.parseLong(duration);
        if((timeStampNum+durationNum+5000) > System.currentTimeMillis())
            mode = "1";
        else
            mode = "2";

        return mode;
    }

    private static String sizeInMegaBytes(String path ,String fileName) {
       File file = new File(path+"/"+fileName);
       if(file.exists() && file.isFile())
           return (double) file.length()+"";
       else
           return "-";
    }

    public static String getstatus(String mode){
        String status = "-";
        // "0" and "2" both map to Completed.
        if ("0".equals(mode) || "2".equals(mode)) {
            status = "Completed";
        } else if ("1".equals(mode)) {
            status = "Running";
        } else if ("3".equals(mode)) {
            status = "Stopped";
        } else if ("4".equals(mode)) {
            status = "Copying...";
        } else {
            status = "Unknown Status";
        }
        return status;
    }
}
