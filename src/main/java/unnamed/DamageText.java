package unnamed;

/** One frame of a sheet, placed by its centre; GameHost.drawIcon draws it. */
public final class DamageText {
	/** The sheet: frame width, frame height, index of its image in Tables.iconImages. */
	public short[] sheet;
	/**
	 * Screen pixels: drawIcon draws at x, y with no camera shift.
	 */
	public int x;
	public int y;
	public int frame;

	public DamageText(short[] sheet, int x, int y, int frame) {
		this.sheet = sheet;
		this.x = x;
		this.y = y;
		this.frame = frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}
}
