package pac1.Bean.GraphName;

import java.util.LinkedHashMap;

import pac1.Bean.SlabInfo;

// The slab definitions (PDFs) of a test run's slab count graphs, by PDF id ("pdf" lines of graphs.txt).
public class PdfNames
{
  private LinkedHashMap<Integer, SlabInfo[]> slabsMap = new LinkedHashMap<Integer, SlabInfo[]>();

  void addPdf(int pdfId, String[] slabNames)
  {
    SlabInfo[] slabs = new SlabInfo[slabNames.length];
    for(int i = 0; i < slabNames.length; i++)
      slabs[i] = new SlabInfo(slabNames[i].trim());
    slabsMap.put(pdfId, slabs);
  }

  // The slabs of the PDF, or null for an unknown id.
  public SlabInfo[] getArrSlabsInfoByPDFId(int pdfId)
  {
    return slabsMap.get(pdfId);
  }
}
