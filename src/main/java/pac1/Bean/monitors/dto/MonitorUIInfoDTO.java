package pac1.Bean.monitors.dto;

/**
 * A custom (data driven) monitor type as the monitor UI lists it: icon (asset), type (l), display
 * name (dn) and name (n).
 */
public class MonitorUIInfoDTO
{
	private String asset;
	private String l;
	private String dn;
	private String n;

	public void setAsset(String asset)
	{
		this.asset = asset;
	}

	public void setL(String l)
	{
		this.l = l;
	}

	public void setDn(String dn)
	{
		this.dn = dn;
	}

	public void setN(String n)
	{
		this.n = n;
	}
}
