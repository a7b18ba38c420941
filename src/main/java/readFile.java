/*
 * Producer that reads one case file's vector file and tf-idf file side by side and queues each
 * line pair as a CaseDoc, followed by a ;;; end marker that computeDistance counts.
 * ReadAlineFromFile separately loads the first line of the source file for the main program.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;

/**
 * 文件内容读取 类
 */
public class readFile implements Runnable{
	private String _anyou_type = "";
	private String _fileName = "";
	private String _baseDir = "../../anyou/";
	Queue<CaseDoc> _caseQueue;

	public readFile(String baseDir, String anyou_type, String fileName, Queue<CaseDoc> caseQueue) {		
		_baseDir = baseDir;
		_anyou_type = anyou_type;
		_fileName = fileName;
		_caseQueue = caseQueue;
	}
	
	/**
	 * synchronized locks only this instance, and main gives each reader thread its own instance.
	 */
	public synchronized void run() {
		// 读取文件
		String filePath = _baseDir + _anyou_type + "/cbowVectAnsj/" + _fileName + ".txt.out.ansj.vect";
		String fileTfidfPath = _baseDir + _anyou_type + "/tfidfTextAnsj/" + _fileName + ".txt.content.ansj.tfidf";
		          
	    try {
	        String encoding="utf-8";
	        File file=new File(filePath);
	        File fileTfidf=new File(fileTfidfPath);
	        
	        if(file.isFile() && file.exists() && fileTfidf.isFile() && fileTfidf.exists()){ //判断文件是否存在
	            InputStreamReader read = new InputStreamReader(
	            new FileInputStream(file),encoding);//考虑到编码格式
	            BufferedReader bufferedReader = new BufferedReader(read);
	            InputStreamReader readTfidf = new InputStreamReader(
        	            new FileInputStream(fileTfidf),encoding);
        	    BufferedReader bufferedReaderTfidf = new BufferedReader(readTfidf);
	            String lineTxt = null;
	            String lineTfidf = null;
	            int loc = 0;
	            // Lines are paired by position and reading stops at the shorter file; a vector
	            // line read just as the tf-idf file ends is discarded.
	            while((lineTxt = bufferedReader.readLine()) != null && (lineTfidf = bufferedReaderTfidf.readLine()) != null){
	            	// Each CaseDoc keeps the file name and loc, the zero-based pair index, so
	            	// results can point back to the exact line.
	            	_caseQueue.add(new CaseDoc(_fileName, loc, lineTxt, lineTfidf));    
	            	loc++;
	            }
	            read.close();
	            // 文件结束标记
	            _caseQueue.add(new CaseDoc(_fileName, loc, ";;;", ""));  
	            
	            Date date = new Date();			  	
			  	DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
			  	String time = format.format(date);
	        }
	        else{
	        	// A missing file still gets a marker, so workers waiting for one marker per file
	        	// can finish.
	        	_caseQueue.add(new CaseDoc(_fileName, 0, ";;;", ""));   
	        	System.out.println("\ufffd\u04b2\ufffd\ufffd\ufffd \ufffd\u013c\ufffd " + filePath);
	        }
	    } catch (Exception e) {
	    	// 读取出错也放文件结束标记
	    	_caseQueue.add(new CaseDoc(_fileName, 0, ";;;", ""));
	        System.out.println("\ufffd\ufffd\u0221\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\u0773\ufffd\ufffd\ufffd");
	        e.printStackTrace();
	    }
	}
	
    /**
     * Returns the first line of baseDir+fileName, or an empty string if the file is missing, has
     * no lines or fails to read.
     */
    public static String ReadAlineFromFile(String baseDir, String fileName){
    	String filePath = baseDir + fileName;
    	
    	try {
    		String encoding="utf-8";
            File file=new File(filePath);
            if(file.isFile() && file.exists()){ //判断文件是否存在
                InputStreamReader read = new InputStreamReader(
                new FileInputStream(file),encoding);//考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while((lineTxt = bufferedReader.readLine()) != null){
                	return lineTxt;
                }
                read.close();	    	    	
                    
            }else{
                System.out.println("\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\u013c\ufffd " + filePath);
            }
        } catch (Exception e) {
            System.out.println("\ufffd\ufffd\u0221\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\u0773\ufffd\ufffd\ufffd");
            e.printStackTrace();
        }
    	return "";
    }
}
