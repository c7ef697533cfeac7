/*
 * Holds the configured monitor entries of one technology in a list that starts empty; callers add
 * to the list returned by the getter.
 */
package pac1.Bean.monitors.dto;

import java.util.ArrayList;

/**
 * The monitors configured for one technology.
 */
public class MonTRConfiguredInfoDTO
{
	private ArrayList<MonConfiguredInfoDTO> configuredInfoDTOs = new ArrayList<MonConfiguredInfoDTO>();

	public ArrayList<MonConfiguredInfoDTO> getConfiguredInfoDTOs()
	{
		return configuredInfoDTOs;
	}
}
