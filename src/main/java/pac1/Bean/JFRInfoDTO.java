package pac1.Bean;

import java.io.File;
import java.util.HashMap;

public class JFRInfoDTO {
    private String tierName, serverName, instanceName, pid, partition, timestamp, filePath,
            userName, mode, isFrom, location;
    private int index;
    private String duration, size, recordingId, fileName, status;


   /**
    * Each key in line gives the column of jfrInfoObject holding that field, and a missing key
    * yields "-". Any exception is printed, and the fields not yet set stay null.
    */
   public JFRInfoDTO(String[] jfrInfoObject, HashMap<String, Integer> line, int index){
        try {
            this.tierName = line.get("tierName") == null ? "-" : jfrInfoObject[line.get("tierName")];
            this.serverName = line.get("serverName") == null ? "-" : jfrInfoObject[line.get("serverName")];
            this.instanceName = line.get("instanceName") == null ? "-" : jfrInfoObject[line.get("instanceName")];
            this.pid = line.get("pid") == null ? "-" : jfrInfoObject[line.get("pid")];
            this.partition = line.get("partition") == null ? "-" : jfrInfoObject[line.get("partition")];
            this.timestamp = line.get("timestamp") == null ? "-" : jfrInfoObject[line.get("timestamp")];
            this.filePath = line.get("filePath") == null ? "-" : jfrInfoObject[line.get("filePath")];
            this.userName = line.get("userName") == null ? "-" : jfrInfoObject[line.get("userName")];
            if (line.get("duration") == null)
                this.duration = "-";
            else if (jfrInfoObject[line.get("duration")].contains("s"))
                this.duration = handleDuration(jfrInfoObject[line.get("duration")]);
            else
                this.duration = jfrInfoObject[line.get("duration")];
            this.recordingId = line.get("recordingId") == null ? "-" : jfrInfoObject[line.get("recordingId")];
            // The file name is the text after the last '/'. With no slash, lastIndexOf gives -1
            // and the whole path is kept.
            fileName = "-".equals(filePath) ? "-" : filePath.substring(filePath.lastIndexOf('/') + 1);

            if (line.get("mode") == null)
                this.mode = "-";
            else if ("1".equals(jfrInfoObject[line.get("mode")]))
                mode = calculateModeValue(duration,timestamp);
            else
                this.mode = jfrInfoObject[line.get("mode")];
            // Status is derived from the final mode, so it must follow the mode logic.
            status = getstatus(mode);
            this.isFrom = line.get("isFrom") == null ? "-" : jfrInfoObject[line.get("isFrom")];
            this.location = line.get("location") == null ? "-" : jfrInfoObject[line.get("location")];
            // This needs fileName and location, so it must stay after both.
            size = "-".equals(location) ? "-" : sizeInMegaBytes(location ,fileName);
            this.index = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String handleDuration(String duration){
        return Long.toString(Integer.parseInt(duration.replace("s", ""))*1000L);
    }

    public static String calculateModeValue(String duration, String timeStamp){
        String mode = "-";
        long timeStampNum = Long.parseLong(timeStamp);
        long durationNum = Long.parseLong(duration);
        // A recording still counts as running ("1") until 5000 ms after its end. With timestamp
        // 1000 and duration 30000 it stays "1" until the clock passes 36000.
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
        // Modes 0 and 2 both report Completed.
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
