package pac1.Bean;

import java.io.File;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

// Writes a test run's report as a PDF: W/webapps/logs/TR<n>/ready_reports/<name>.pdf.
public class PDF
{
  private static final String className = "PDF";
  private static final float MARGIN = 40;
  private static final float LINE = 14;

  private PDDocument document;
  private PDPageContentStream stream;
  private float y;

  private void newPage() throws Exception
  {
    if(stream != null)
      stream.close();
    PDPage page = new PDPage(PDRectangle.A4);
    document.addPage(page);
    stream = new PDPageContentStream(document, page);
    y = PDRectangle.A4.getHeight() - MARGIN;
  }

  private void text(float x, String text, boolean bold, float size) throws Exception
  {
    stream.beginText();
    stream.setFont(bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, size);
    stream.newLineAtOffset(x, y);
    stream.showText(text == null ? "" : text.replaceAll("[^\\x20-\\x7E]", "?"));
    stream.endText();
  }

  private void line(String text, boolean bold) throws Exception
  {
    if(y < MARGIN + LINE)
      newPage();
    text(MARGIN, text, bold, 10);
    y -= LINE;
  }

  // A table: the first row is the header; the columns listed in hidden are left out.
  private void table(String[][] rows, String hidden) throws Exception
  {
    ArrayList<Integer> columns = new ArrayList<Integer>();
    for(int c = 0; rows.length > 0 && c < rows[0].length; c++)
      if(!("|" + hidden + "|").contains("|" + c + "|"))
        columns.add(c);
    float width = (PDRectangle.A4.getWidth() - 2 * MARGIN) / Math.max(1, columns.size());
    for(int r = 0; r < rows.length; r++)
    {
      if(y < MARGIN + LINE)
        newPage();
      for(int i = 0; i < columns.size(); i++)
      {
        String cell = columns.get(i) < rows[r].length ? rows[r][columns.get(i)] : "";
        text(MARGIN + i * width, cell, r == 0, 7);
      }
      y -= LINE;
    }
    y -= LINE;
  }

  // Writes the report and returns the PDF file's path, or "" on failure. pdfData holds the tables
  // (String[][], first row the header) in the order of the sections, sections[i][0] "table" or
  // "image" (then the next path of imgData is drawn); textData holds the lines (String[]) written
  // first; custom[1] lists the table columns to leave out ("|8"); the baseline, previous and
  // initial test runs with their MSR close the report.
  public static String generatePDFs(String title, String testRun, String name, ArrayList pdfData, ArrayList imgData, ArrayList textData, String[][] sections, String[] custom, String attachment, String baseline, String previous, String initial, String baselineMSR, String initialMSR, String previousMSR)
  {
    PDF pdf = new PDF();
    File file = new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/ready_reports/" + name + ".pdf");
    try(PDDocument document = new PDDocument())
    {
      pdf.document = document;
      pdf.newPage();
      pdf.text(MARGIN, title, true, 14);
      pdf.y -= 2 * LINE;
      for(Object lines : textData)
        for(String line : (String[])lines)
          pdf.line(line, false);
      pdf.y -= LINE;
      int table = 0, image = 0;
      for(int i = 0; i < sections.length; i++)
      {
        if("image".equals(sections[i][0]) && image < imgData.size())
        {
          PDImageXObject picture = PDImageXObject.createFromFile(imgData.get(image++).toString(), document);
          float height = Math.min(300, picture.getHeight());
          if(pdf.y - height < MARGIN)
            pdf.newPage();
          pdf.y -= height;
          pdf.stream.drawImage(picture, MARGIN, pdf.y, picture.getWidth() * height / picture.getHeight(), height);
          pdf.y -= LINE;
        }
        else if(table < pdfData.size())
          pdf.table((String[][])pdfData.get(table++), custom != null && custom.length > 1 && custom[1] != null ? custom[1] : "");
      }
      String[][] runs = {{"Baseline Test Run", baseline, baselineMSR}, {"Previous Test Run", previous, previousMSR}, {"Initial Test Run", initial, initialMSR}};
      for(String[] run : runs)
        if(run[1] != null && !run[1].trim().isEmpty() && !run[1].equals("-1"))
          pdf.line(run[0] + ": " + run[1] + (run[2] == null || run[2].isEmpty() ? "" : " (" + run[2] + ")"), false);
      pdf.stream.close();
      file.getParentFile().mkdirs();
      document.save(file);
      return file.getPath();
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "generatePDFs", "", "", "Unable to write " + file + " - ", e);
      return "";
    }
  }
}
