/*
 * Reads packed resource files into int arrays and images. readFromFile walks a chain of headers,
 * skipping earlier entries, then run-length-decodes the chosen entry into a flat int array. It
 * leaves that entry's sizes in length_1..3, and createArray_2/3 read them to reshape the array.
 * Those fields are shared state, so a reshape must follow its own read with no other read on the
 * same instance in between. createImage reads a size table, then decodes consecutive image blobs.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class GameTools
{
	/**
	 * Header of the entry most recently read by readFromFile; only its sizes are used.
	 */
	byte type;
	int length_1, length_2, length_3;
	int Array_1[];
	int Array_2[][];
	int Array_3[][][];

	public void createArray_1(int num, String name)
	{
		Array_1 = readFromFile(name, num);
	}

	public void createArray_2(int num, String name)
	{
		int[] data = readFromFile(name, num);
		if(data==null)
		{
			Array_2=null;
			return;
		}

		// Row-major reshape: with length_2 = 3, i = 7 goes to [2][1].
		Array_2 = new int[length_1][length_2];
		for(int i=0; i<data.length; i++)
		{
			int t1 = i/length_2;
			int t2 = i%length_2;
			Array_2[t1][t2]= data[i];
		}
	}

	public void createArray_3(int num, String name)
	{
		int[] data = readFromFile(name, num);
		if(data==null)
		{
			Array_3=null;
			return;
		}
		int t = 0;
		// Filled in i, j, k order, the last index changing fastest.
		Array_3 = new int[length_1][length_2][length_3];
		for(int i=0; i<length_1; i++)
		{
			for(int j=0; j<length_2; j++)
			{
				for(int k=0; k<length_3; k++)
				{
					Array_3[i][j][k] = data[t];
					t++;
				}
			}
		}
	}

	public int[] GetArray_1(int num, String name)
	{
		createArray_1(num, name);
		return Array_1;
	}

	public int[][] GetArray_2(int num, String name)
	{
		createArray_2(num, name);
		return Array_2;
	}

	public int[][][] GetArray_3(int num, String name)
	{
		createArray_3(num, name);
		return Array_3;
	}

	/**
	 * num is the 1-based entry number. For num = 3 it reads header 1 and skips its data, reads
	 * header 2 and skips, then reads header 3 and stops with that header's sizes in place.
	 */
	public int[] readFromFile(String name, int num)
	{
		DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(name));
		try
		{
			int length = 0;
			int skip = 0;
			type = 0;

			do
			{
				length_1 = 1;
				length_2 = 1;
				length_3 = 1;
				// Types 1, 2 and 3 carry that many sizes; any other type leaves every size at 1.
				type = dis.readByte();
				switch(type)
				{
					case 1:
						// Each size is 16-bit little-endian with an unsigned low byte and a
						// sign-extended high byte: bytes 0x10, 0x02 give 528.
						length_1 = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						skip = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						break;
					case 2:
						length_1 = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						length_2 = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						skip = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						break;
					case 3:
						length_1 = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						length_2 = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						length_3 = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						skip = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
						break;
					default:
						break;
				}

				if(num != 1)
					dis.skipBytes(skip);

			} while(num-- != 1);

			// Element count of the entry, e.g. 4 x 3 x 1 = 12.
			length = (length_1 * length_2 * length_3);

			int data[] = new int[length];
			for(int i = 0; i < length; i++)
			{
				byte head = dis.readByte();
				int count, tmp;
				// 0x80 is an escape byte. Code 2 is followed by a count and then that many 16-bit
				// values; code 3 is followed by a count and one byte repeated count times. The i--
				// offsets the loop's own i++. Any other byte is stored directly as a signed value.
				if(head == ((byte)0x80))
				{
					tmp = dis.readByte();
					switch(tmp)
					{
						case 2:
							count = dis.readByte();
							for(int m = 1; m <= count; m++)
							{
								data[i] = (dis.readByte() & 0xFF) | (dis.readByte() << 8);
								i++;
							}
							i--;
							break;
						case 3:
							count = dis.readByte();
							tmp = dis.readByte();
							for(int m = 1; m <= count; m++)
							{
								data[i] = tmp;
								i++;
							}
							i--;
							break;
					}
				}
				else
					data[i] = head;
			}
			return data;
		}
		catch(EOFException eofe)
		{
			// 数据不完整时返回null
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			try
			{
				dis.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		// Reached after an EOF or I/O error. createArray_2/3 check for null; createArray_1 stores
		// it as is.
		return null;
	}


	/**
	 * Static, so shared by every instance; input is the stream closed in createImage's finally
	 * block.
	 */
	private static byte byteArray[];
	public int[] image_size;
	private static InputStream input;
	
	/**
	 * Format: an unsigned count byte, then that many 16-bit little-endian blob sizes, then each
	 * blob followed by one extra byte. It skips pos blobs and decodes the next count blobs into
	 * img[0..count-1]. Any exception is printed, and slots not yet filled keep their old values.
	 */
	public void createImage(Image[] img, String imageUrl, int pos, int count)
	{
		int b = 0;
		int off = 1;
		try
		{
			input = this.getClass().getResourceAsStream(imageUrl + "");
			DataInputStream d = new DataInputStream(input);
			b = (d.readUnsignedByte());
			image_size = new int[b];
			for(int j = 0; j < b; j++)
			{
				byte low = d.readByte();
				byte high = d.readByte();
				image_size[j] = ((low & 0xFF) | (high << 8));
				if(j <= count)
					off = off + 2;
			}
			
			
			for(int j = 0; j < pos; j++)
			{
				// The +1 skips the extra byte after each blob.
				d.skipBytes(image_size[j] + 1);
			}

			for(int j = 0; j < count; j++)
			{
				byteArray = null;
				byteArray = new byte[image_size[pos + j]];
				d.readFully(byteArray);
				img[j] = Image.createImage(byteArray, 0, byteArray.length);
				d.readByte();
				off += image_size[pos + j] + 1;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if(input != null)
					input.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Decodes into a one-slot array and returns only imgs[0].
	 */
	public Image createImage(String imageUrl, int pos, int count){
		Image temp = null;
		Image[] imgs = new Image[1];
		createImage(imgs, imageUrl, pos, count);
		temp = imgs[0];
		imgs = null;
		return temp;
	}
	

}
