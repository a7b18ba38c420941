/*
 * Entry point that starts one reader thread per case file and a configurable number of compute
 * workers on a shared queue. It loads the source vector from the first line of the source file,
 * waits for all threads, then prints the top-ranked case lines.
 */
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * selectSimDoc 相似度计算
 */
public class selectSimDoc {
	
	/**
	 * Lock-free queue shared by all readers as producers and all workers as consumers.
	 */
	private static Queue<CaseDoc> caseQueue; 	

	static {
		if (null == caseQueue) {
			caseQueue = new ConcurrentLinkedQueue<CaseDoc>();//创建一个无界的基于链接节点的并发队列
		}
	}
    
	private static int iArgsNumber = 7;

    public static void main(String[] args) throws InterruptedException {
		// Seven fixed arguments come first; case file names follow, one reader thread each.
		if (args.length < iArgsNumber) {
			System.out.println("Usage   java -jar selectSimDoc.jar thread_num wordVecDim minLineLen maxLineLen baseDir srcFile anyouType anyouFile...");
			System.exit(0);
		}

		// 参数
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		String time = format.format(date);
		
		int computeThreadNum = Integer.parseInt(args[0]);
		int wordDim = Integer.parseInt(args[1]);
		int minLineLen = Integer.parseInt(args[2]);
		int maxLineLen = Integer.parseInt(args[3]);
		String baseDir = args[4];
		String srcfile = args[5];
		String anyou_type = args[6];
		
		ArrayList<ArrayList<Double>> srcVect = new ArrayList<ArrayList<Double>>();
		ArrayList<Thread> readThreads = new ArrayList<Thread>();
		ArrayList<CaseDoc> resultDocList = new ArrayList<CaseDoc>();
		Vector<CaseDoc>  resultDocVect = new Vector<CaseDoc>();
		
		// 读取文件
		int i;
		for (i = iArgsNumber; i < args.length; i++) {			
			Thread newReadThread = new Thread(new readFile(baseDir, anyou_type, args[i], caseQueue));
			newReadThread.start();
			readThreads.add(newReadThread);	
			
		}		
		
		// 待比较文件，向量化，分割
		ArrayList<Thread> computeThreads = new ArrayList<Thread>();	
		
		// Readers start before the source is loaded so reading overlaps; a missing source file
		// yields an empty line, on which getVector throws.
		String srcLine = readFile.ReadAlineFromFile(baseDir, srcfile);
	    srcVect = Vect.getVector(srcLine, wordDim);
	    
		for (i = 0; i < computeThreadNum; i++) {			
			// Each worker is told the case-file count, args.length - 7, so it stops once that many
			// end markers are seen; with no case files the count is 0 and workers stop after their
			// first idle sleep.
			Thread newComputeThread = new Thread(new computeDistance(srcVect,
					                            wordDim,
					                            minLineLen,
					                            maxLineLen,
					                            caseQueue,
					                            resultDocList,
					                            resultDocVect,
					                            args.length - iArgsNumber));
			newComputeThread.start();
			computeThreads.add(newComputeThread);	
		}

		// 等待文件读取线程完成
        for(Thread thread: readThreads) 
        	thread.join(); 
        
        // 等待多个计算线程
        for(Thread thread: computeThreads) 
        	thread.join(); 
     		
		
        // 输出结果
        for (CaseDoc doc: resultDocVect) {
        	// Prints up to ten lines in descending mean cosine: file, line index, score and the
        	// matched row/column pairs.
        	System.out.println(doc._filename +"\t" + doc._loc + "\t" + doc._distance + "\t" + doc._resRowColDist);
        }
        
		date = new Date();				
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		time = format.format(date);
    }

}
