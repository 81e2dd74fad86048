/*
 * Adds a position and a string value to a Button and reports both, with its target index and
 * title, in toString; the no-argument constructor leaves them 0 and null.
 */
package unnamed;

public final class ValueButton extends Button
{
	private int position;
	private String value;
	
	public ValueButton()
	{
	}

	public ValueButton(CanvasListener host, int index, String title, int position, String value)
	{
		super(host, index, title);
		this.position = position;
		this.value = value;
	}
	
	public final String toString()
	{
		return new StringBuffer().append(getClass().getName()).append("[").append("target=").append(getIndex()).append(", caption=").append(getTitle()).append(", position=").append(position).append(", value=").append(value).append("]").toString();
	}
}
