package option.gad.core.util.csv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * インメモリーのCSV
 */
public class Csv {
	/**
	 * 行一覧(各行は列の値)
	 */
	public List<Collection<String>> mRowList = new ArrayList<Collection<String>>();
}
