/*
 * Accepts a file when its lowercased name ends in "docx" or "doc"; for example, "Report.DOCX"
 * matches, and any other ending is rejected.
 */
package com.qa.kahramaa.kahramaa.Base.retrofit;

import java.io.File;
import java.io.FileFilter;

public class WordFileFilter implements FileFilter {
private final String[] okFileExtensions =  new String[] {"docx","doc"};

	public boolean accept(File file) {
		for (String extension : okFileExtensions)
		{
			if (file.getName().toLowerCase().endsWith(extension))
			{
				return true;
			}
		}
		return false;
	}
}
