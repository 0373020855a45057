/*
 * Accepts a file only when its name, lowercased, ends with pdf.
 */
package com.qa.kahramaa.kahramaa.Base.retrofit;

import java.io.File;
import java.io.FileFilter;

public class PdfFileFilter implements FileFilter {
	private final String[] okFileExtensions = new String[] {"pdf"};

	public boolean accept(File file) {
		for (String extension : okFileExtensions) {
			// Case-insensitive suffix check, as in WordFileFilter.
			if (file.getName().toLowerCase().endsWith(extension)) {
				return true;
			}
		}
		// Reached when the name does not end with pdf.
		return false;
	}
}
