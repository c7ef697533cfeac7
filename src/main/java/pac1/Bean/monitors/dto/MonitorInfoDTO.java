package pac1.Bean.monitors.dto;

import java.util.ArrayList;

/**
 * One monitor of a technology: its name, program and the graph definitions (GDF) it fills. Two
 * entries are the same monitor when their names are equal.
 */
public class MonitorInfoDTO
{
	private String monName;
	private String monDisplayName;
	private String program;
	private String mConf;
	private int minFrequency;
	private ArrayList<GdfInfo> gdfList = new ArrayList<GdfInfo>();

	/** A graph definition file of the monitor, with its description and OS type. */
	public static class GdfInfo
	{
		private String gdf;
		private String desc;
		private String os;

		GdfInfo(String gdf, String desc, String os)
		{
			this.gdf = gdf;
			this.desc = desc;
			this.os = os;
		}
	}

	public void setMonName(String monName)
	{
		this.monName = monName;
	}

	public void setMonDisplayName(String monDisplayName)
	{
		this.monDisplayName = monDisplayName;
	}

	public void setProgram(String program)
	{
		this.program = program;
	}

	public void setmConf(String mConf)
	{
		this.mConf = mConf;
	}

	public void setMinFrequency(int minFrequency)
	{
		this.minFrequency = minFrequency;
	}

	public void addInGdfList(String gdf, String desc, String os)
	{
		gdfList.add(new GdfInfo(gdf, desc, os));
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MonitorInfoDTO))
			return false;
		String other = ((MonitorInfoDTO) obj).monName;
		return monName == null ? other == null : monName.equals(other);
	}

	@Override
	public int hashCode()
	{
		return monName == null ? 0 : monName.hashCode();
	}
}
