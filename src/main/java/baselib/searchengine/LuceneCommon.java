/*
 * Wraps one Lucene index directory, on disk or in memory, for writing one document at a time and
 * searching it. add fills a pending document; Commit stamps it with a uid and an hour-resolution
 * time, writes and commits it, closes the writer and returns the uid that delete removes by.
 * Search parses a query over one or more fields with AND as the default operator and returns up to
 * 5000 hits sorted by a string field, and GetResultDoc loads a hit through the searcher that
 * Search opened.
 */
package baselib.searchengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

public class LuceneCommon
{
    /**
     * Starts as a RAM directory; the constructors taking a path try to swap in a disk directory.
     */
    private Directory dir = new RAMDirectory();  
    static int mergeFactor = 100;   
    static int minMergeDocs = 1000;   
    static int maxMergeDocs = Integer.MAX_VALUE;  
    String uid=null;
    
      
    public LuceneCommon(ItemObject.GroupNameEnum enumObj)
    {
    	// An enum constant maps to /app/lucene/ followed by its name, e.g. drug gives
    	// /app/lucene/drug.
    	String path=String.format("/app/lucene/%s", enumObj.toString());
    	 
    	Init(path);
    }
    
    public LuceneCommon(String path)
    {
    	Init(path);
    }
    
    public void Init(String path)
    {
    	File f = new File(path);  
		if (f == null || !f.exists() || !f.isDirectory()) 
		{  
			dir = new RAMDirectory();
		}
		try 
		{  
		   // If opening throws IOException, the trace is printed and dir keeps the RAM directory
		   // it already holds.
		   dir = FSDirectory.open(f);  
		} catch (IOException e) 
		{  
		   e.printStackTrace();  
		}  
    }
  
    public LuceneCommon()   
    {  
        dir = new RAMDirectory();  
    }  
   
    /**
     * Hour resolution: two commits within the same clock hour get the same time value, and the
     * fixed-width digits make text order match time order.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");  
    public String GetDate(Date date)  
    {   
          
        String retStr = dateFormat.format(date);   
          
        return retStr;  
    }  
    IndexWriter indexWriter = null;
    public IndexWriter GetWriter() throws IOException  
    {  
			if (indexWriter == null)  
			{  
			   IndexWriterConfig conf = new IndexWriterConfig(Version.LUCENE_35,  
			        new StandardAnalyzer(Version.LUCENE_35));  
			   conf.setMaxBufferedDocs(100);  
			  
			 indexWriter = new IndexWriter(dir, conf);  
			}  
        return indexWriter;
    }
    Document doc = null;
    public Document GetDocument() throws CorruptIndexException,   
            IOException   
    {   
        if(doc == null)  
        {  
            doc = new Document();   
        }  
          
        return doc;  
    }  
    public String Commit() throws IOException  
    {   
    	// A uid set by add(uid, ...) wins; otherwise a random UUID string is generated.
    	String uidTmp=uid;  
    	if (uidTmp == null)
    	{
    		uidTmp=UUID.randomUUID().toString();
    	}
        GetWriter();    
        if(indexWriter != null)  
        {  
            if(doc == null)  
            {  
                return null;
            }  
            // Stored and not analyzed, so the whole uid stays one term that delete can match
            // exactly.
            Field field = new Field("uid",uidTmp,Field.Store.YES,Field.Index.NOT_ANALYZED);  
            doc.add(field);  
            field = new Field("time",GetDate(new Date()),Field.Store.YES,Field.Index.ANALYZED_NO_NORMS);  
            doc.add(field);  
            indexWriter.addDocument(doc);  
            // The writer is closed after each commit and rebuilt by the next Commit; resetting doc
            // and uid below keeps this document's fields and uid out of the next one.
            indexWriter.commit();  
            indexWriter.close();  
            indexWriter = null;  
        }  
        doc = null;  
        uid=null;
        return uidTmp;
    }  
    public void add(String fieldName,String fieldValue) throws IOException   
    {   
    	if (fieldValue == null)
    	{
    		return;
    	}
        Field field = new Field(fieldName,fieldValue,Field.Store.YES,Field.Index.ANALYZED);  
          
        GetDocument().add(field);  
    }  
    
   
    public void delete(UUID uid) throws CorruptIndexException, IOException
    {
    	 IndexWriterConfig conf = new IndexWriterConfig(Version.LUCENE_35,  
				        new StandardAnalyzer(Version.LUCENE_35));  
	   conf.setMaxBufferedDocs(100);  
	  
	   IndexWriter writer = new IndexWriter(dir, conf);  
	   
	   if (uid != null)
	   {
		   // Only a uid written in UUID form, such as the random one Commit generates, can match
		   // here; a null uid still opens, commits and closes a writer with no change.
		   writer.deleteDocuments(new Term("uid",uid.toString()));  
	   }
       
       writer.commit();  
       writer.close();  
    }
    
    
    public void add(String uid,String fieldName,String fieldValue) throws IOException   
    {  
    	
    	// The uid is remembered before the null check, so it still applies when the value is
    	// skipped.
    	this.uid= uid;
    	
    	if (fieldValue == null)
    	{
    		return;
    	}
        Field field = new Field(fieldName,fieldValue,Field.Store.YES,Field.Index.ANALYZED);  
          
        GetDocument().add(field); 
    }  
      
   
    public TopDocs Search(String []keys,String value,String sortFieldName) 
    {  
    	TopFieldDocs docs=null;

        QueryParser parser = new MultiFieldQueryParser(Version.LUCENE_35,keys,  
	                new StandardAnalyzer(Version.LUCENE_35));  
         
        parser.setDefaultOperator(QueryParser.AND_OPERATOR);  
        Sort sort = new Sort();
        // The hits are ordered by the text of the named field.
        sort.setSort(new SortField(sortFieldName,SortField.STRING));    
    	// A null or blank query returns null without touching the index; IOException and
    	// ParseException also end in a null result.
    	if(value==null || value.trim().equals(""))return null;  
        try   
        {  
            Query query = parser.parse(value);  
            query.setBoost(2);  
        
            // With several fields, AND makes each term match in at least one of them; hits come in
            // ascending order of the sort field.
            docs= GetIndexSearcher().search(query,5000,sort);  
               
        }catch(IOException e){  
             
        }catch(ParseException e){  
            e.printStackTrace();  
        }  
        return docs;
    } 
    
    public TopDocs Search(String key,String value,String sortFieldName) 
    {  
    	TopFieldDocs docs=null;
     
         
        QueryParser parser = new QueryParser(Version.LUCENE_35,key,  
                new StandardAnalyzer(Version.LUCENE_35));  
         
        parser.setDefaultOperator(QueryParser.AND_OPERATOR);  
        Sort sort = new Sort();
        sort.setSort(new SortField(sortFieldName,SortField.STRING));    
    	if(value==null || value.trim().equals(""))return null;  
        try   
        {  
            Query query = parser.parse(value);  
            query.setBoost(2);  
        
            docs= GetIndexSearcher().search(query,5000,sort);  
               
        }catch(IOException e){  
             
        }catch(ParseException e){  
            e.printStackTrace();  
        }  
        return docs;
    } 
   
   
    public TopDocs Search(String key,String value) 
    {  
 // Sorts by the commit time text, so older documents come first.
 return Search(key,value,"time");
       
    }  
    
    IndexSearcher indexSearcher = null;
    private IndexSearcher GetIndexSearcher() throws CorruptIndexException, IOException  
    {  
        if(indexSearcher == null)  
        {  
            // Opened read-only once and cached, so documents committed after the first search are
            // not visible to this instance's later searches.
            indexSearcher = new IndexSearcher(IndexReader.open( dir, true));   
        }  
        return indexSearcher;   
    }   
    public Document GetResultDoc(int docID) throws CorruptIndexException, IOException  
    {  
    	  
        // Requires a prior Search on this instance, since that opens the searcher; docID comes
        // from the returned TopDocs.
        return indexSearcher.doc(docID);  
      
    }  

    
    
    public  String ReadFile(File f,String encoding) throws IOException {   
        FileInputStream fis = new FileInputStream(f);   
        InputStreamReader isr = new InputStreamReader(fis,encoding);   
        BufferedReader br = new BufferedReader(isr);   
        StringBuffer sbContent = new StringBuffer();   
        String sLine;   
        try {
            while((sLine=br.readLine())!=null){   
                // A newline follows every line, the last included, so line endings become \n; an
                // empty file gives an empty string.
                String s = sLine + "\n";   
                sbContent = sbContent.append(s);   
            }   
        } finally {
            br.close();
        }
           
        return sbContent.toString();   
    }   
    
    
}
