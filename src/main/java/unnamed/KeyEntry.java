/*
 * Holds a key character, its isolated-form label and three flags. The (row, column) constructor
 * leaves the key 0, which isEmpty treats as empty; the no-argument constructor uses a space, which
 * it does not.
 */
package unnamed;

public final class KeyEntry
{
	private char key;	
	private char label;	
	boolean found;	
	boolean selected;
	boolean solution;
	
	public KeyEntry(int row, int column)
	{	
		key = 0;	
		label = 0;	
		found = false;	
		selected = false;
		solution = false;	
	}
	
	public KeyEntry()
	{	
		key = ' ';	
		label = ' ';	
		found = false;	
		selected = false;
		solution = false;	
	}
	
	public final boolean isEmpty()
	{	
		return key == 0;
	}
	
	public final void setKey(char ch)
	{		
		key = ch;	
		label = ArabicText.toIsolatedForm(ch);
	}

	public final char getKey()
	{		
		return key;
	}
	
	public final char getLabel()
	{		
		return label;
	}
}
