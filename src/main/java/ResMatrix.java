/**
 * Records one pairing of a source row with a case-line row, keeping the plain cosine and that
 * cosine scaled by the case row's tf-idf weight.
 */
public class ResMatrix {
	int _row = 0;
	int _col = 0;
	Double _corrDist = 0.0;	
	Double _weightCorrDist = 0.0;
	
	public ResMatrix(){
		_row = 0;
		_col = 0;
		_corrDist = 0.0;
		_weightCorrDist = 0.0;
	}
	public ResMatrix(int row, int col, Double corrDist, Double weightCorrDist) {
		_row = row;
		_col = col;
		_corrDist = corrDist;
		_weightCorrDist = weightCorrDist;
	}
	
	@Override
	public String toString(){
		return _row + " " + _col + " " + _corrDist + " " + _weightCorrDist;
	}
}
