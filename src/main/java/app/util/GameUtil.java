/*
 * Static helpers for a MIDP game: whole-degree sine and cosine scaled by 256 from a quarter-wave
 * table, random integers, rectangle overlap tests, image and array loading from resource files of
 * big-endian ints, and small values saved in one shared record store. openStore must run first,
 * because every record read and write goes through the static recordStore it sets. Each record
 * read calls loadRecord, which replaces the shared recordBytes and recordDataIn, so a later read
 * or writeInts discards earlier contents. Most loaders and record methods catch their exceptions
 * and return null, zero or a partly filled result instead of throwing.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameUtil
{
   /**
    * Seeded once from the clock at class load and shared by random, middle and randomPercent.
    */
   static final Random random = new Random(System.currentTimeMillis());
   /**
    * Bound used by randomPercent, so its default of 100 gives 0 to 99 until setRandomRange changes
    * it.
    */
   static int randomRange = 100;

   // SIN、COS返回值本应是-1～1，这里将该值扩大256倍（0～90度）
   // 该值计算方法sin =this/256，cos=this/256,
   private static final short[] sineTable = 
   {
      0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91,
      95, 100, 104, 108, 112, 116, 120, 124, 127, 131, 135, 139, 143, 146, 150, 154, 157,
      161, 164, 167, 171, 174, 177, 181, 184, 187, 190, 193, 196, 198, 201, 204, 207, 209,
      212, 214, 217, 219, 221, 223, 226, 228, 230, 232, 233, 235, 237, 238, 240, 242, 243,
      244, 246, 247, 248, 249, 250, 251, 252, 252, 253, 254, 254, 255, 255, 255, 255, 255, 256 
   };
  
   /**
    * Only openStore assigns this, so before it succeeds every record method meets a null store and
    * falls into its own catch or null handling.
    */
   private static RecordStore recordStore;
   /**
    * These three hold the last record loaded by loadRecord: readInt reads recordDataIn, while
    * readInts, readByte and readBytes read recordBytes.
    */
   static ByteArrayInputStream recordInput;
   static DataInputStream recordDataIn;  
   static byte[] recordBytes;
   // ----------------------------------------------------------------

   // 输入角度获取三角函数值
   public static final int sin(int angle)
   {
      // The sign is taken before folding because Java's % keeps the dividend's sign, and sin(-x) =
      // -sin(x). For example sin(-200) gives symbol -1 and angle 200, then returns -sineTable[20]
      // * -1, a positive value as sin(160) is.
      int symbol = (angle >= 0) ? 1 : -1;

      // 0～360度
      angle = Math.abs(angle % 360);

      // 角度0～90的值
      if (angle <= 90)
      {
         return sineTable[angle] * symbol;
      }
      else if (angle <= 180)
      {
         // Mirrors the second quadrant onto the table, for example 150 reads index 30.
         return sineTable[180 - angle] * symbol;
      }
      else if (angle <= 270)
      {
         // Third quadrant is the first one shifted by 180 and negated, for example 200 reads index
         // 20.
         return -sineTable[angle - 180] * symbol;
      }
      else 
      {
         // Fourth quadrant mirrors back from 360 and is negated, for example 300 reads index 60.
         return -sineTable[360 - angle] * symbol;
      }
   }

   // 输入角度获取三角函数值
   public static final int cos(int angle)
   {
      // Shifting by 90 reuses the sine folding, for example cos(-100) becomes sin(-10), which
      // returns -sineTable[10], negative as cos(100) is.
      return sin(angle + 90);
   }

   // ----------------------------------------------------------------

   public static final void print(Object message)
   {
      System.out.println(message);
   }

   // ----------------------------------------------------------------

   public static final void printInt(int value)
   {
      System.out.println(value);
   }

   // ----------------------------------------------------------------  
   // 随机数（0～range-1）
   public static final int random(int range)
   {
      // Masking off the sign bit keeps the value non-negative before %, so the result lies in 0 to
      // range-1; range must be positive or % throws ArithmeticException.
      return ((random.nextInt() & 0x7fffffff) % range);
   }

   // 随机数，(min～max)
   public static final int middle(int min, int max)
   {
      // Both ends are inclusive. For example, middle(3, 5) takes a value mod 3 and returns 3, 4
      // or 5. It requires max >= min.
      return min + ((random.nextInt() & 0x7fffffff) % (max - min + 1));
   }

   // setRandomRange，范围设置
   public static void setRandomRange(int range)
   {
      // A range of zero or less makes the next randomPercent call fail inside random.
      randomRange = range;
   }

   // 随机数（0～randomRange-1）
   public static final int randomPercent()
   {
      return random(randomRange);
   }

   // --------------------------------------------------------------------

   // 两个矩形（左、上、右、下边界）是否重叠
   public static final boolean rectsOverlap(int left1, int top1, int right1, int bottom1,
   int left2, int top2, int right2, int bottom2)
   {
      // Comparisons are strict, so rectangles that only share an edge do not overlap: right1 = 10
      // with left2 = 10 fails right1 > left2 and returns false.
      return (left1 < right2 && right1 > left2 && top1 < bottom2 && bottom1 > top2);
   }
  
   //----------------------------------------------------
   
   //--------------------------------------------------------------

   // 图片载入
   public static final BitmapImage loadImage(String filename)
   {
      try
      {
         // BitmapImage receives the decoded image together with its width and height.
         Image image = Image.createImage(filename);

         return new BitmapImage(image, image.getWidth(), image.getHeight());
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }

      // Reached only after an IOException, so callers must handle a null result.
      return null;
   }
  
  public static final void collectGarbage()
  {
     System.gc();
     // Yielding after the collection request gives other runnable threads a turn before the caller
     // continues.
     Thread.yield();
  }
  
  // int二维数组读取
  public static int[][] loadIntGrid(int rowNum,int colNum,String filePath)
  {
     int [][]grid = null;
     // Resources are looked up through Object's class, so a path without a leading slash is
     // resolved relative to the java.lang package.
     try
     {
        // 数据文件读入 
        // 占用的空间为rowNum*colNum*4
        byte[] readbuf=new byte[rowNum*colNum*4];
        // 输入流
        InputStream in= new Object().getClass().getResourceAsStream(filePath);
        // readFully reads until the buffer is full, however few bytes each read returns.
        new DataInputStream(in).readFully(readbuf);
        // The buffer holds rowNum*colNum big-endian ints, for example 3 rows by 4 columns need 48
        // bytes.
        ByteArrayInputStream bstream =new ByteArrayInputStream(readbuf);
        DataInputStream d =new DataInputStream(bstream);
      
        // The grid is created only after the whole file was read, so a missing or short resource
        // returns null rather than a partial grid.
        grid = new int[rowNum][colNum];
      
        for(int m=0;m<rowNum;m++)
        {
           for(int n=0;n<colNum;n++)
           {
              // Values fill row by row, so the file's n-th int lands at row n / colNum and column
              // n % colNum.
              grid[m][n] = d.readInt();
           }
        }
       
        d.close();
        bstream.close();
        in.close();
     }
     catch(Exception e)
     {
        e.printStackTrace();
     }
    
     return grid;
  }
 
  // int三维数组读取：先读每层行数，再读各层数据
  public static int[][][] loadIntLayers(
          int layersNum,int colNum,
          String fileLayerSize,String fileLayerData)
  {
     // The outer array exists before any reading, so on failure the caller gets it back with null
     // entries for layers not yet built.
     int [][][] layers = new int[layersNum][][];
     try
     {
        // 数据文件读入 
        // 每层行数占4字节
        byte[] readbuf=new byte[layersNum*4];
        // 输入流
        InputStream in= new Object().getClass().getResourceAsStream(fileLayerSize);
        // The size file holds one int per layer, the row count of that layer.
        new DataInputStream(in).readFully(readbuf);
        ByteArrayInputStream bstream =new ByteArrayInputStream(readbuf);
        DataInputStream d =new DataInputStream(bstream);     
        int dataSize=0;
        int[] rowSize = new int[layersNum];
        for(int z=0;z<layersNum;z++)
        {
           rowSize[z] = d.readInt();
           // dataSize is the total row count across layers, which fixes how many bytes the data
           // file must supply.
           dataSize += rowSize[z];
        }
       
        d.close();
        bstream.close();
        in.close();
  
        // For example 2 layers with 3 and 5 rows and colNum 4 need 8*4*4 = 128 bytes.
        readbuf=new byte[dataSize*4*colNum];

        in= new Object().getClass().getResourceAsStream(fileLayerData);
        new DataInputStream(in).readFully(readbuf);
        bstream =new ByteArrayInputStream(readbuf);
        d =new DataInputStream(bstream);
      
        for(int o=0;o<layers.length;o++)
        {
           // Layers are cut from the data file in order, each taking rowSize[o] consecutive rows.
           layers[o] = new int[rowSize[o]][colNum];  
           for(int m=0;m<layers[o].length;m++)
           {
              for(int n=0;n<colNum;n++)
              {
                 layers[o][m][n] = d.readInt();
              }
           }       
        }
       
        d.close();
        bstream.close();
        in.close();
     }
     catch(Exception e)
     {
        e.printStackTrace();
     }
    
     return layers;
  }
  
  // 打开记录存储：0为已有存储，1为新建存储，2为新建失败
  public static byte openStore(String filename, int recordNum)
  {
     try
     {
        // With createIfNecessary false a missing store throws, which sends control to the creation
        // branch; an existing store is kept whatever its record count.
        recordStore=RecordStore.openRecordStore(filename,false);  
        System.out.println("Read a old store");
        return 0;
     }
     catch (RecordStoreException e)
     {
        try
        {
          recordStore=RecordStore.openRecordStore(filename,true);
          recordBytes= new byte[1];
          recordBytes[0] = 0;
          // The new store gets recordNum one-byte zero records. Record IDs start at 1, so valid
          // recordId values are 1 to recordNum.
          for(int i=0;i<recordNum;i++)
          {
             // Each added record is one zero byte, so readByte on a new store returns 0 while
             // readInt finds too few bytes and returns 0 after logging.
             recordStore.addRecord(recordBytes, 0, recordBytes.length);
          }
          System.out.println("Creat a new store");
          return 1;
        }
        catch (Exception e2)
         {
            System.out.println("Creat new store error");
            return 2;
         }
     }   
  }
  
  public static void closeStore()
  {
    try
    {
      // The static reference is not cleared, so a later call still sees the closed store and its
      // exceptions land in the callers' catch blocks.
      if(recordStore!=null)
        recordStore.closeRecordStore();
    }
    catch(RecordStoreException e){}
  }
  
  /**
   * Exceptions are swallowed. Because recordBytes and recordDataIn are cleared first, a failed
   * getRecord leaves both null.
   */
  public static void loadRecord(int recordId)
  {
     try
     {
        recordBytes=null;         
        recordDataIn=null;
        // On success recordBytes holds this record's data and recordDataIn reads it from the
        // start.
        recordBytes=recordStore.getRecord(recordId);
        recordInput = new ByteArrayInputStream(recordBytes);
        recordDataIn = new DataInputStream(recordInput);       
     }
     catch(Exception e){}
  }
  
  public static int readInt(int recordId)
  {
     loadRecord(recordId);
     int temp=0;
     try
     {
        // A record shorter than 4 bytes, or a failed load leaving recordDataIn null, ends here and
        // yields 0.
        temp=recordDataIn.readInt();
     }
     catch(Exception e)
     {
       System.out.println("get int data error");
     }
     return temp;
  }
  
  /**
   * It decodes big-endian ints straight from recordBytes, the same layout writeInts
   * produces. It returns null if the record holds fewer than num*4 bytes.
   */
  public static int[] readInts(int recordId,int num)
  {
     loadRecord(recordId);
     int temp[]=new int[num];
     try
     {
        for(int i=0;i<num;i++)
        {  
            // Masking with 0xff stops sign extension: bytes 00 00 01 2C give 300, and a byte of -1
            // without the mask would set all high bits.
            temp[i]=  (0xff & recordBytes[i*4])<<24 |
                       (0xff & recordBytes[i*4+1])<<16 |
                       (0xff & recordBytes[i*4+2])<<8 |
                       (0xff & recordBytes[i*4+3]);
          System.out.println("read ints "+temp[i]);
        }
     }
     catch(Exception e)
     {
        System.out.println("get ints data error");
        return null;
     }
     return temp;
  }
  
  public static byte readByte(int recordId)
  {
     loadRecord(recordId);
     // No catch here, so a failed load leaving recordBytes null throws NullPointerException to the
     // caller, and an empty record throws ArrayIndexOutOfBoundsException.
     return recordBytes[0];
  }
  
  public static byte[] readBytes(int recordId)
  {
     loadRecord(recordId);
     // Returns the shared array itself, which the next loadRecord or writeInts replaces; it is
     // null after a failed load.
     return recordBytes;
  }
  
  
  public static void writeInt(int data,int recordId)
  {    
     ByteArrayOutputStream bstream =new ByteArrayOutputStream();
     DataOutputStream d =new DataOutputStream(bstream);
     try
     {
        // DataOutputStream writes 4 big-endian bytes, the layout readInt and readInts decode.
        d.writeInt(data);                
        d.flush();
        // setRecord replaces an existing record, so recordId must already exist, as the ids
        // created by openStore do; failures are only logged.
        recordStore.setRecord(recordId,bstream.toByteArray(),0,bstream.toByteArray().length);
     }
     catch(Exception e)
     {
        System.out.println("write int error");   
     }
  }
  
  /**
   * Each int is written as 4 big-endian bytes, matching DataOutputStream.writeInt, so
   * readInt returns data[0]. The shared recordBytes is overwritten.
   */
  public static void writeInts(int data[],int recordId, int num)
  {    
    
     ByteArrayOutputStream bstream =new ByteArrayOutputStream();
     DataOutputStream d =new DataOutputStream(bstream);
     
     // If num exceeds data.length the loop throws before writeBytes runs, so the record is left
     // unchanged.
     recordBytes= new byte[num*4];   
    
     try
     {
        for(int i=0;i<num;i++)
        {
           // 每个int拆分为四个字节（高位在前）
           recordBytes[i*4]= (byte)(data[i]>>>24);
           recordBytes[i*4+1]=(byte)(data[i]>>>16);
           recordBytes[i*4+2]=(byte)(data[i]>>>8);
           recordBytes[i*4+3]=(byte)(data[i]);
           System.out.println("write ints "+data[i]);
        }    
        // Called only after all num values are packed, and writeBytes logs its own failures.
        writeBytes(recordBytes,recordId);
     }
     catch(Exception e)
     {
        System.out.println("write ints error");   
     }
  }
  
  public static void writeByte(byte data,int recordId)
  { 
     byte[] temp = new byte[1];
     temp[0] = data;
     try
     {
        // Replaces the record with a single byte, the same shape openStore creates, which readByte
        // returns.
        recordStore.setRecord(recordId, temp, 0, temp.length);
     }
     catch(Exception e)
     {
        System.out.println("write byte error");   
     }
  }
  
  public static void writeBytes(byte[] data,int recordId)
  {
     try
     {
        // The whole array becomes the record, so its length sets the record size.
        recordStore.setRecord(recordId,data,0,data.length);
     }
     catch(Exception e)
     {
        System.out.println("write bytes error");   
     }
  }

  
  
  
  /*一个img的pair由Header和body两个图片拼接而成
  * fileName1为Header部分的地址，filename为body部分的地址
  * head_Length为Header部分的长度，body为body部分的长度
  * 密码为Byte
  */
  public static Image loadImagePair(String fileName1,String filename,
  int head_Length,int body_Length,byte secretKey)
  {
     try
     {
        //分别读入Header数据和body数据
        byte[] data1 = new byte[head_Length];
        // The header buffer receives body bytes at indices 41 onward, so head_Length must be at
        // least 37 + body_Length; for example body_Length 100 fills up to index 136 and needs
        // head_Length of at least 137, otherwise the copy throws and null is returned.
        byte[] data2 = new byte[body_Length];
        
        InputStream in= new Object().getClass().getResourceAsStream(fileName1);
        InputStream in2= new Object().getClass().getResourceAsStream(filename);
        
        // Each resource must hold at least the stated number of bytes, else readFully throws
        // EOFException and the method returns null.
        new DataInputStream(in).readFully(data1);
        in.close();
        new DataInputStream(in2).readFully(data2);
        in2.close();
        // 用密码解出Header数据
        for(int i=0;i<data1.length;i++)
          data1[i] -= secretKey;
           
       // 从第37字节起拼入body数据（跳过body的前4字节）
        for(int i=4;i<data2.length;i++)
          data1[37+i] = data2[i];
          
       // The subtraction is byte arithmetic that wraps, and header bytes at indices 37 to 40 keep
       // their decoded values because the copy starts at 41.
       return Image.createImage(data1,0,data1.length);
    }
    catch(Exception e)
    {
        e.printStackTrace();
        return null;
    }
}
  public static int[][][][] loadIntArray4D(String fileName)
  {
     try
     {
        //先读入四维尺寸头，再读入数据
        byte[] data1 = new byte[16];
        // The first 16 bytes hold four big-endian ints giving the array's four dimensions in index
        // order.
        int[] xyzw = new int[4]; 
        
        InputStream in= new Object().getClass().getResourceAsStream(fileName);       
      
        new DataInputStream(in).readFully(data1);
      
        ByteArrayInputStream baisStream = new ByteArrayInputStream(data1);
        DataInputStream disStream = new DataInputStream(baisStream);         
        
        //xyzw尺寸
        for(int i =0;i<4;i++)
        {
           xyzw[i] = disStream.readInt();    
        }  
       
        // Bytes needed are the product of the four sizes times 4, for example sizes 2, 3, 4, 5
        // need 120 ints or 480 bytes.
        byte[] data2 = new byte[xyzw[0]*xyzw[1]*xyzw[2]* xyzw[3]* 4];
        int[][][][] MultiXZ_Array_Int=new int[xyzw[0]][xyzw[1]][xyzw[2]][xyzw[3]];
        
        // Reading continues on the same stream, so the data must follow the 16-byte header
        // directly.
        new DataInputStream(in).readFully(data2); 
        ByteArrayInputStream disStream2 = new ByteArrayInputStream(data2);
        DataInputStream bais2 = new DataInputStream(disStream2);         
       
        for(int w=0;w<xyzw[0];w++)
        {
          for(int z=0;z<xyzw[1];z++)
          {
              for(int y =0;y<xyzw[2];y++)
              {
                for(int x =0;x<xyzw[3];x++)
                {
                 // The last index varies fastest, so consecutive ints fill x first, then y, z and
                 // w.
                 MultiXZ_Array_Int[w][z][y][x] = bais2.readInt(); 
                }
              }
          }
        }
        bais2.close();
        disStream2.close();
        in.close(); 
        return MultiXZ_Array_Int;      
     }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return null;
  }
 
  public static byte[][][][] loadByteArray4D(String fileName)
  {
     try
     {
        //先读入四维尺寸头，再读入数据
        byte[] data1 = new byte[16];
        int[] xyzw = new int[4]; 
        
        InputStream in= new Object().getClass().getResourceAsStream(fileName);       
      
        new DataInputStream(in).readFully(data1);
      
        ByteArrayInputStream baisStream = new ByteArrayInputStream(data1);
        DataInputStream disStream = new DataInputStream(baisStream);         
        
        //xyzw尺寸
        for(int i =0;i<4;i++)
        {
           xyzw[i] = disStream.readInt();    
        }  
       
        // One byte per element here, so sizes 2, 3, 4, 5 need 120 bytes after the header.
        byte[] data2 = new byte[xyzw[0]*xyzw[1]*xyzw[2]* xyzw[3]];
        byte[][][][] MultiXZ_Array_Byte=new byte[xyzw[0]][xyzw[1]][xyzw[2]][xyzw[3]];
        
        new DataInputStream(in).readFully(data2); 
        ByteArrayInputStream disStream2 = new ByteArrayInputStream(data2);
        DataInputStream bais2 = new DataInputStream(disStream2);         
       
        for(int w=0;w<xyzw[0];w++)
        {
          for(int z=0;z<xyzw[1];z++)
          {
              for(int y =0;y<xyzw[2];y++)
              {
                for(int x =0;x<xyzw[3];x++)
                {
                    // readByte returns signed values, so stored bytes above 127 come back
                    // negative.
                    MultiXZ_Array_Byte[w][z][y][x] = bais2.readByte(); 
                }
              }
          }
        }
        bais2.close();
        disStream2.close();
        in.close(); 
        return MultiXZ_Array_Byte;      
     }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return null;
  }
 
  public static int[][][] loadIntTriples(String fileName,int length)
  {
     try
     {
        // The resource begins with length ints, each the number of triples in one group.
        byte[] data1 = new byte[4*length];
        int[] sumLength = new int[length];                 
        InputStream in= new Object().getClass().getResourceAsStream(fileName);  
       
        new DataInputStream(in).readFully(data1);       
        ByteArrayInputStream baisStream = new ByteArrayInputStream(data1);
        DataInputStream disStream = new DataInputStream(baisStream);             
        //各组长度
        int headNum=0;
        for(int i =0;i<length;i++)
        {
           sumLength[i] = disStream.readInt();   
           headNum += sumLength[i];
        }  
    
        // For example group sizes 2 and 1 give headNum 3 and require 3*3*4 = 36 data bytes.
        byte[] data2 = new byte[headNum*3*4];
        int[][][] Triples_Array_Int=new int[length][][];
        
        // The triple data is read from the same stream, directly after the group sizes.
        new DataInputStream(in).readFully(data2); 
        ByteArrayInputStream disStream2 = new ByteArrayInputStream(data2);
        DataInputStream bais2 = new DataInputStream(disStream2);         
       
        for(int z=0;z<length;z++)
        {
          // Each group is cut from the data in order, taking sumLength[z] rows of three ints.
          Triples_Array_Int[z]= new int[sumLength[z]][3];
          for(int h =0;h<sumLength[z];h++)
          {
             for(int i=0;i<3;i++)
             {
                Triples_Array_Int[z][h][i] = bais2.readInt(); 
             }
          }
        }
        bais2.close();
        disStream2.close();
        in.close(); 
        return Triples_Array_Int;      
     }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return null;
  }


}
