package unnamed;

/**
 * A text editing agent.
 */
public interface TextEditor {

	/**
	 * Inserts the character to the edited text.
	 * @param ch The character.
	 */
	void insert(char ch);
	
	/**
	 * Overwrites the edited text with the given character.
	 * @param ch The character.
	 */
	void overwrite(char ch);
	
	/**
	 * Gets the current text that is in edit.
	 * @return The current text.
	 */
	String getText();
	
	/**
	 * Gets the position of the caret on the text.
	 * @return The caret position.
	 */
	int getCaretPos();
	
	/**
	 * Checks if the text is empty.
	 * @return The boolean expression's value.
	 */
	boolean isEmpty();
	
	/**
	 * Gets the length of the text that is in edit.
	 * @return The length.
	 */
	int length();
	
	/**
	 * Sets the location of the caret.
	 * @param pos The caret position.
	 */
	void setCaretPos(int pos);

	/**
	 * Checks whether the editor is focused or not.
	 */
	boolean isFocused();
}
