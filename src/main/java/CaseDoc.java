/*
 * Holds one case-file line with its vector text and per-row tf-idf text, plus the score and
 * row/column pairs that computeDistance fills in.
 */
import java.util.ArrayList;

/**
 * 案情文本 类
 */
public class CaseDoc{
	String _filename;
	int _loc;
	String _line;
	Double _distance = 0.0;
	String _lineTfidf = "";
	
	// 保存<行号，列号，相似度>
	ArrayList<ResMatrix> _resRowColDist = new ArrayList<ResMatrix>();
	
	public CaseDoc(String fileName, int loc, String line, String lineTfidf) {
		_filename = fileName;
		_loc      = loc;
		_line     = line;
		_lineTfidf = lineTfidf;
	}
	
	@Override
	public String toString(){
		return _filename + " " + _loc + " " + _distance + " " + _resRowColDist.toString();
	}
}
