/*
 * A mutable holder of one technology, filled through its setters. monInfoList starts empty, and
 * getMonInfoList returns that same list, so entries added through it or through addMonInfoList
 * land in one list.
 */
package pac1.Bean.monitors.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One monitor technology of the catalogue (a key of column 17 of standard_monitors.dat) with its
 * monitors.
 */
public class TechInfoDTO
{
	private String displayTechName;
	private String icon;
	private String drivenJson;
	private int minFrequency;
	private List<MonitorInfoDTO> monInfoList = new ArrayList<MonitorInfoDTO>();

	public void setDisplayTechName(String displayTechName)
	{
		this.displayTechName = displayTechName;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public void setDrivenJson(String drivenJson)
	{
		this.drivenJson = drivenJson;
	}

	public void setMinFrequency(int minFrequency)
	{
		this.minFrequency = minFrequency;
	}

	public List<MonitorInfoDTO> getMonInfoList()
	{
		return monInfoList;
	}

	/**
	 * Appends without a duplicate check, so two MonitorInfoDTO objects with the same monName can
	 * both be kept.
	 */
	public void addMonInfoList(MonitorInfoDTO monInfoDTO)
	{
		monInfoList.add(monInfoDTO);
	}
}
