package pac1.Bean.monitors.dto;

/**
 * A monitor entry as the monitor UI lists it: icon (asset), display name (dn) and JSON name (n).
 */
public class MonConfiguredInfoDTO
{
	private String asset;
	private String dn;
	private String n;

	public void setAsset(String asset)
	{
		this.asset = asset;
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
