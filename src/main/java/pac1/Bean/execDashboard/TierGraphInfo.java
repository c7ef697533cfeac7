package pac1.Bean.execDashboard;

import java.util.ArrayList;

import pac1.Bean.DerivedDataDTO;
import pac1.Bean.GraphUniqueKeyDTO;

// One graph of a tier or backend, as the tier information gives it: its type (entity), display
// name, and either one graph ("graph": "<groupId>.<graphId>.[<vector>]"), a derived expression
// over such graphs ("derived") or, for type "S", a formula over backend properties only. An
// optional "formula" reworks the value, with {<entity>} standing for it.
public class TierGraphInfo {
	private String entity;
	private String name;
	private String type;
	private String graph;
	private String derived;
	private String formula;
	private transient ArrayList<GraphUniqueKeyDTO> graphUniqueKeyDTOList;
	private transient int derivedGraphNumber = -1;

	// Resolves the graph token, or registers the derived expression in derivedDataDTO.
	void resolve(DerivedDataDTO derivedDataDTO) {
		graphUniqueKeyDTOList = new ArrayList<GraphUniqueKeyDTO>();
		if (derived != null)
			derivedGraphNumber = derivedDataDTO.addDerivedGraph(derived);
		else if (graph != null) {
			int dot1 = graph.indexOf('.'), dot2 = graph.indexOf('.', dot1 + 1);
			String vector = graph.substring(dot2 + 1).trim();
			if (vector.startsWith("[") && vector.endsWith("]"))
				vector = vector.substring(1, vector.length() - 1);
			graphUniqueKeyDTOList.add(new GraphUniqueKeyDTO(Integer.parseInt(graph.substring(0, dot1).trim()),
					Integer.parseInt(graph.substring(dot1 + 1, dot2).trim()), vector, null));
		}
	}

	public String getEntity() {
		return entity;
	}

	public String getTierGraphName() {
		return name != null ? name : entity;
	}

	public String getType() {
		return type;
	}

	public String getAddStrToDerivedFrmula() {
		return formula;
	}

	public boolean isDerivedGraph() {
		return derivedGraphNumber >= 0;
	}

	public int getDerivedGraphNumber() {
		return derivedGraphNumber;
	}

	public ArrayList<GraphUniqueKeyDTO> getGraphUniqueKeyDTOList() {
		return graphUniqueKeyDTOList;
	}

	public String toString() {
		return entity + (graph != null ? " " + graph : derived != null ? " " + derived : "");
	}
}
