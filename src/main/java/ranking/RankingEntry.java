package ranking;

/**
 * One row of the best times, with the label of its place.
 */
public class RankingEntry {
	private int id;
	/**
	 * Null until setName is called.
	 */
	private String name;
	private long time;
	private String label;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The label of this entry's place, shown before the name. */
	public String getPosition() {
		// Returns the place label, not the id; null until setLabel.
		return label;
	}
}
