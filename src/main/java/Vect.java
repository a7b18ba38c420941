/*
 * Turns space-separated numeric text into fixed-length rows and measures cosine similarity between
 * rows. computeDistance uses the tf-idf variant for each case line, and the main program uses the
 * plain one for the source.
 */
import java.util.ArrayList;

/**
 * 向量操作工具
 */
public class Vect {

    /**
     * Works like the two-argument form, but also appends one weight per built row to arrTextTfidf,
     * taken in order from the tokens of textTfidf, so that line needs at least as many tokens as
     * there are rows.
     */
    public static ArrayList<ArrayList<Double>> getVector(String src, int dimLen, String textTfidf, ArrayList<Double> arrTextTfidf, String docName, int docLoc){
		
    	ArrayList<Double> vList = new ArrayList<Double>();
    	String[] strArray = src.split(" ");
    	String[] strArrayTfidf = textTfidf.split(" ");
    	for(int iVect = 0; iVect < strArray.length; iVect++){
	    	// The token nan is read as 0.0, so missing components don't stop parsing.
	    	if(strArray[iVect].equals("nan"))
	    	{
	    		vList.add(0.0);   		
	    	}
	    	else{
	    		vList.add(Double.parseDouble(strArray[iVect]));	    		
	    	}
    	}    	
    	
    	ArrayList<ArrayList<Double>> matrixDimList = new ArrayList<ArrayList<Double>>();
    	// Leftover tokens short of a full row are dropped: 7 values with dimLen 3 give 2 rows.
    	int rowDimLen = vList.size()/dimLen;
    	for(int i = 0; i < rowDimLen; i++){
    		ArrayList<Double> oneDimList = new ArrayList<Double>();
    		for(int j= 0; j < dimLen ; j++){
    			oneDimList.add(vList.get(i*dimLen + j));
    		}
    		matrixDimList.add(oneDimList);
    		arrTextTfidf.add(Double.parseDouble(strArrayTfidf[i]));
    	}
    	
    	return matrixDimList;
	}
    
    public static ArrayList<ArrayList<Double>> getVector(String src, int dimLen){
		
    	ArrayList<Double> vList = new ArrayList<Double>();
    	// An empty src throws NumberFormatException, since splitting it yields one empty token.
    	String[] strArray = src.split(" ");
    	for(int iVect = 0; iVect < strArray.length; iVect++){
	    	if(strArray[iVect].equals("nan"))
	    	{
	    		vList.add(0.0);   		
	    	}
	    	else{
	    		vList.add(Double.parseDouble(strArray[iVect]));	    		
	    	}
    	}    	
    	
    	ArrayList<ArrayList<Double>> matrixDimList = new ArrayList<ArrayList<Double>>();
    	int rowDimLen = vList.size()/dimLen;
    	for(int i = 0; i < rowDimLen; i++){
    		ArrayList<Double> oneDimList = new ArrayList<Double>();
    		for(int j= 0; j < dimLen ; j++){
    			oneDimList.add(vList.get(i*dimLen + j));
    		}
    		matrixDimList.add(oneDimList);
    	}
    	
    	return matrixDimList;
	}

	/**
	 * Returns the dot product over the product of norms; with x=[1,0] and y=[1,1] that is 1/(1×√2)
	 * ≈ 0.707. Vectors of different lengths print a message and score 0.
	 */
	public static double computeCosine(ArrayList<Double> x, ArrayList<Double> y)
	{
		if(x.size()!=y.size())
		{
			System.out.println("error input,x and y is not in the same space");
			return 0;
		}
		Double xsum=0.0;
		Double ysum=0.0;
		int i=0;
		double xsquare=0.0,ysquare=0.0;
		double dotxy = 0.0;
		for(i=0;i<x.size();i++)
		{
			xsum+=x.get(i);
			xsquare+=x.get(i)*x.get(i);
			ysum+=y.get(i);
			ysquare+=y.get(i)*y.get(i);
			
			dotxy += x.get(i)*y.get(i);
		}
		double cos_angle = 0.0;
		// A vector whose squared norm is at most 1e-6, such as an all-nan row, scores 0 instead of
		// dividing by zero.
		if(Math.abs(xsquare)>1.0e-6 && Math.abs(ysquare)>1.0e-6)
		cos_angle = dotxy / (Math.sqrt(xsquare)*Math.sqrt(ysquare));  /*求两个向量的夹角*/
		return cos_angle;
	}

}
