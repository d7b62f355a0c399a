/*
 * Lists five folder colour choices; the constructor adds no state.
 */
package com.s22.launcher;

/**
 *  Represents folder color.
 */
public enum FolderColor 
{
	FOLDER_COLOR_1,
	FOLDER_COLOR_2,
	FOLDER_COLOR_3,
	FOLDER_COLOR_4,
	FOLDER_COLOR_5;
	
	private FolderColor() {}
}
