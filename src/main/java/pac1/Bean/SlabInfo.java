package pac1.Bean;

// One slab (value range) of a slab count graph.
public class SlabInfo
{
  private String slabName;

  public SlabInfo(String slabName)
  {
    this.slabName = slabName;
  }

  public String getSlabName()
  {
    return slabName;
  }
}
