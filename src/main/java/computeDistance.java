/*
 * Worker that drains the shared case queue, scores each case line against the source rows and
 * maintains a shared top-ten list. run polls until end markers for every input file are counted.
 * checkNewElement parses and length-filters a line, greedily pairs source and case rows by
 * tf-idf-weighted cosine, averages the plain cosine of those pairs, and inserts the result under
 * the static lock that all workers share.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 计算文本的相似度 类
 */
public class computeDistance implements Runnable {
	Queue<CaseDoc> _caseQueue;
	ArrayList<ArrayList<Double>> _srcVect;
	ArrayList<CaseDoc> _resultDocList;
	Vector<CaseDoc>    _resultDocVect;
	int _wordVecDim = 100;
	int _minSentenLen = 3;
	int _maxSentenLen = 8;
	int _files_count = 0;
	static int ended_count = 0;
	static int run_times = 0;
	private int topN = 10;
	/**
	 * Case lines are kept only when their row count lies between these fractions of the source row
	 * count.
	 */
	private double lineRate = 0.7;
	private double lineRateMax = 1.4;
	
	public static Lock lock = new ReentrantLock(); 
	
	// 按加权相似度降序
	private static Comparator cResMatrix = new Comparator<ResMatrix>() {
		@Override
		public int compare(ResMatrix res1, ResMatrix res2) {
			return Double.compare(res2._weightCorrDist, res1._weightCorrDist);
		}
	};
	
	public computeDistance(ArrayList<ArrayList<Double>> srcVect, int wordVecDim, int minSentenLen,
			int maxSentenLen,Queue<CaseDoc> caseQueue,ArrayList<CaseDoc> resultDocList, Vector<CaseDoc> resultDocVect, int files_count) {
		_caseQueue = caseQueue;
		_srcVect = srcVect;
		_wordVecDim = wordVecDim;
		_minSentenLen = minSentenLen;
		_maxSentenLen = maxSentenLen;
		_resultDocList = resultDocList;
		_resultDocVect = resultDocVect;
		_files_count = files_count;
	}

	@Override
	public void run() {
		// 一直运行
		boolean finished = false;
		while(!finished){
			CaseDoc curElement = _caseQueue.poll();
			// A null poll, which happens while the queue is momentarily empty, or an empty line
			// falls through to the sleep branch.
			if (curElement != null && !curElement._line.isEmpty()) {
				// A ;;; line is the end marker readFile enqueues per file; the worker whose
				// increment reaches the file count stops at once, and the others notice after
				// their next sleep.
				if (curElement._line == ";;;") {
					// 原子加1操作
					lock.lock();
					ended_count++;
					if (ended_count == _files_count) {
						finished = true;
					}
					lock.unlock();
			     	continue;
				}
				checkNewElement(curElement);
				
			} else {
				try {
					Thread.sleep(1000);	// 休眠			
					if (ended_count == _files_count) {
						finished = true;
					}					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// 快排
    public void quickSort(ArrayList<ResMatrix> resMatrix, int start, int end) {
       
    	// Orders resMatrix[start..end] by descending _weightCorrDist: i skips entries above the
    	// pivot, j skips entries below it, and out-of-place pairs are swapped until the indexes
    	// cross, then each side is sorted recursively.
    	if(start<end){
	        Double base = resMatrix.get(start)._weightCorrDist;
	        ResMatrix temp = new ResMatrix();
	        int i = start, j = end;
	        do{
	            while((resMatrix.get(i)._weightCorrDist>base) && (i<end))
	                i++;
	            while((resMatrix.get(j)._weightCorrDist<base) && (j>start))
	                j-- ;
	            if(i<=j){
	                temp = new ResMatrix(resMatrix.get(i)._row,resMatrix.get(i)._col,resMatrix.get(i)._corrDist, resMatrix.get(i)._weightCorrDist);
	                resMatrix.set(i, resMatrix.get(j));                
	                resMatrix.set(j, temp);
	                i++;
	                j-- ;
	            }
	        }while(i<=j);
	        if(start<j)
	        	quickSort(resMatrix,start,j);
	        if(end>i)
	        	quickSort(resMatrix,i,end);
    	}
    	else
    		return ; 
    }
    
    // 降序 冒泡排序
    public void bubbleSort(ArrayList<ResMatrix> resMatrix)//冒泡排序的实现
    {
        ResMatrix temp = new ResMatrix();
        int size = resMatrix.size();
        // After pass i, position i holds the largest remaining weight, so the list ends in
        // descending order.
        for(int i = 0 ; i < size-1; i++)
        	for(int j = i+1 ; j < size;j++){
        		if(resMatrix.get(i)._weightCorrDist < resMatrix.get(j)._weightCorrDist )
                {
                    temp = resMatrix.get(i);
                    resMatrix.set(i, resMatrix.get(j));
                    resMatrix.set(j, temp);
                }
        	}
    }
    
	// 取出元素之后的操作
    public void checkNewElement(CaseDoc curDoc) {
		boolean inserted = false;
		int i = 0; 
		   	
		this.run_times++;
    	
    	ArrayList<Double> listTextTfidf = new ArrayList<Double>();
		ArrayList<ArrayList<Double>> curVect = Vect.getVector(curDoc._line, _wordVecDim, curDoc._lineTfidf, listTextTfidf, curDoc._filename, curDoc._loc);
		// Rejects lines that are too short or whose row count is far from the source's: with 10
		// source rows, only 7 to 14 rows pass.
		if(curVect.size() < _minSentenLen || curVect.size() < (int)(_srcVect.size() * lineRate) || curVect.size() > (int)(_srcVect.size() * lineRateMax)) {
			return;
		}
		
		// srcVect行维，curVect列维
		// 依次从srcVect中取行维，curVect中取每一个列维，与srcVect的每一行维进行cos距离，保存
		int iRow = 0;
		int iCol = 0;
		// 处理句子个数
		int lenDeal = Math.max(Math.min(curVect.size(), (int)(_srcVect.size() * lineRate)), _maxSentenLen);
		
    	ArrayList<ResMatrix> arrRowColMatrix = new ArrayList<ResMatrix>();
    	
    	for( iRow = 0; iRow < _srcVect.size(); iRow++) {
    		for(iCol = 0; iCol < curVect.size(); iCol++) {
    			Double tempDist = Vect.computeCosine(_srcVect.get(iRow), curVect.get(iCol));
				// The weight scales the cosine by the case row's tf-idf, so it only steers pair
				// selection; the final score averages the unweighted cosine.
				arrRowColMatrix.add(new ResMatrix(iRow, iCol, tempDist, listTextTfidf.get(iCol) * tempDist));
    		}
    	}
    	
    	// 排序找出相似度大的
    	quickSort(arrRowColMatrix, 0, arrRowColMatrix.size()-1);
    	
    	ArrayList<Integer> resRow = new ArrayList<Integer>();
    	ArrayList<Integer> resCol = new ArrayList<Integer>();
    	
    	// Greedy one-to-one matching: walking pairs from the highest weight down, a pair is taken
    	// only if neither its source row nor its case row is already used, so at most min(rows,
    	// cols) pairs are kept.
    	for(int iRes = 0; iRes < arrRowColMatrix.size() && curDoc._resRowColDist.size() < (lenDeal); iRes++) {
    		if (!resRow.contains(arrRowColMatrix.get(iRes)._row)
    				&& !resCol.contains(arrRowColMatrix.get(iRes)._col)) {
	    		resRow.add(arrRowColMatrix.get(iRes)._row);
	    		resCol.add(arrRowColMatrix.get(iRes)._col);
	    		curDoc._resRowColDist.add(arrRowColMatrix.get(iRes));
	    		
	    		curDoc._distance += arrRowColMatrix.get(iRes)._corrDist;
    		}   		
    	}
    	curDoc._distance = curDoc._distance / curDoc._resRowColDist.size();
    	 		
    	lock.lock();
    	
    	// Inserts before the first lower score, keeping the list descending; equal scores go after
    	// existing ones, and a full list is trimmed back to topN below.
    	for (i = 0; i < _resultDocVect.size(); i++) {
    		if (curDoc._distance > _resultDocVect.get(i)._distance	) {
    			_resultDocVect.add(i, curDoc);
    			inserted = true;
    			break;
    		}
    	}
   	
    	if (_resultDocVect.size() < topN && !inserted) {
    		_resultDocVect.add(curDoc);
    	}
    	
    	if (_resultDocVect.size() > topN) {
    		_resultDocVect.remove(topN);
    	}

    	lock.unlock();
    }
}
