package pac1.Bean;

import java.util.HashMap;

/**
 * One recording of a process, a row of the recording tool's table (nsi_flight_recorder_int
 * "-o show": RecordingId|State|StartTime|Duration|FilePath|FileSize). The header gives the column
 * of each field; a missing column or field gives "NA" (FileSize "NA": no recording file).
 */
public class FlightRecorderInfoDTO {
    private String recordingId, state, startTime, duration, filePath, fileSize;

    public FlightRecorderInfoDTO(String[] row, HashMap<String, Integer> header) {
        recordingId = field(row, header, "RecordingId");
        state = field(row, header, "State");
        startTime = field(row, header, "StartTime");
        duration = field(row, header, "Duration");
        filePath = field(row, header, "FilePath");
        fileSize = field(row, header, "FileSize");
    }

    private static String field(String[] row, HashMap<String, Integer> header, String name) {
        Integer index = header.get(name);
        return (index == null || index >= row.length) ? "NA" : row[index].trim();
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getFileSize() {
        return fileSize;
    }
}
