/*
 * Loads per-node animation channels from a binary stream and answers, for a node and frame, the
 * rotation and translation values ModelInst.ApplyMotion uses. Create picks one of two formats from
 * the first two bytes. One stores a sample per frame for each present channel (SSimpleNode). The
 * other stores sparse keys whose quadratic coefficients are evaluated by CalcValue (SNode). A
 * channel with no data stays null, and its IsValid method then returns false, so the caller falls
 * back to the model's own value.
 */
package ksg;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

public class Motion
{
// @ METHOD Constructor
	public Motion()
	{}

// @ METHOD Constructor
	public Motion(String url) throws IOException
	{
		// Only this constructor opens the stream, so only it closes it, and the finally block
		// closes it even when parsing fails.
		InputStream is = Connector.openInputStream(url);
		try {
			Create(is);
		} finally {
			is.close();
		}
	}

// @ METHOD Constructor
	public Motion(InputStream iStream) throws IOException
	{
		Create(iStream);
	}
	
	public void Create(InputStream iStream) throws IOException
	{
		DataInputStream dis = new DataInputStream(iStream);
		
		// Without the two header bytes, these same bytes are the node count and the frame count.
		byte b0 = dis.readByte();
		byte b1 = dis.readByte();
				
		if (b0!='J' || b1!='K')
		{
			// Both counts are signed bytes here, so each can reach at most 127.
			byte nNodeNum = b0; 
			m_nFrameNum = (int)b1; 
			
			m_Nodes = new SSimpleNode[nNodeNum];
			for (byte i=0; i<nNodeNum; ++i)
			{
				m_Nodes[i] = new SSimpleNode();
				m_Nodes[i].Create(dis);
			}
		}
		else
		{
			// The first six bytes after the header are read and not used.
			dis.readByte(); dis.readByte(); dis.readByte(); dis.readByte(); 
			dis.readByte(); dis.readByte();
			
			byte nNodeNum = dis.readByte();
			dis.skip(1);
			// The mask keeps the 16-bit frame count unsigned, so it ranges from 0 to 65535.
			m_nFrameNum = (int)dis.readShort() & 0xFFFF;

			m_Nodes = new SNode[nNodeNum];
			for (byte i=0; i<nNodeNum; ++i)
			{
				m_Nodes[i] = new SNode();
				m_Nodes[i].Create(dis);
			}
		}
	}

	protected INode GetNode(byte nIndex)
	{
		return m_Nodes[nIndex];
	}
	
	public int GetNodeNum()
	{
		return m_Nodes.length;
	}
	
	public int GetFrameNum()
	{
		return m_nFrameNum;
	}
	
	protected interface INode
	{
		public boolean IsValidRX();
		public boolean IsValidRY();
		public boolean IsValidRZ();
		
		public boolean IsValidTX();
		public boolean IsValidTY();
		public boolean IsValidTZ();
		
		public float GetRX(int nFrame);
		public float GetRY(int nFrame);
		public float GetRZ(int nFrame);
		
		public float GetTX(int nFrame);
		public float GetTY(int nFrame);
		public float GetTZ(int nFrame);
		
		public void Create(DataInputStream dis) throws IOException;
	}

	/**
	 * Holds one sample per frame for each present channel; an absent channel stays null.
	 */
	protected class SSimpleNode implements INode
	{
		public float[] rx, ry, rz;
		public float[] tx, ty, tz;

		public void Create(DataInputStream dis) throws IOException
		{
			// Bits 5 to 0 of the flag byte mark RX, RY, RZ, TX, TY and TZ in that order, and
			// present channels follow in that same order.
			byte nFlag = dis.readByte();
			
			if ( ((nFlag >> 5) & 1) != 0 ) {
				rx = CreateRotKeys(dis);
			}
			
			if ( ((nFlag >> 4) & 1) != 0 ) {
				ry = CreateRotKeys(dis);
			}
			
			if ( ((nFlag >> 3) & 1) != 0 ) {
				rz = CreateRotKeys(dis);
			}

			if ( ((nFlag >> 2) & 1) != 0 ) {
				tx = CreateTransKeys(dis);
			}

			if ( ((nFlag >> 1) & 1) != 0 ) {
				ty = CreateTransKeys(dis);
			}
			
			if ( ((nFlag >> 0) & 1) != 0 ) {
				tz = CreateTransKeys(dis);
			}
		}
		
		private float[] CreateRotKeys(DataInputStream dis) throws IOException
		{
			// Reads the outer m_nFrameNum, which Create sets before building any node.
			float[] keys = new float[m_nFrameNum];
			
			for (short i=0; i<keys.length; ++i) 
				keys[i] = (float)( Math.PI * (float)dis.readShort() / 32767 );
			
			return keys;
		}
		
		private float[] CreateTransKeys(DataInputStream dis) throws IOException
		{
			float[] keys = new float[m_nFrameNum];
			
			for (short i=0; i<keys.length; ++i) 
				keys[i] = dis.readFloat();
			
			return keys;
		}
		
		public boolean IsValidRX() { return (rx!=null ? true : false); }
		public boolean IsValidRY() { return (ry!=null ? true : false); }
		public boolean IsValidRZ() { return (rz!=null ? true : false); }

		public boolean IsValidTX() { return (tx!=null ? true : false); }
		public boolean IsValidTY() { return (ty!=null ? true : false); }
		public boolean IsValidTZ() { return (tz!=null ? true : false); }
		
		/**
		 * Indexes the samples directly, so nFrame must lie from 0 to the frame count minus one.
		 */
		public float GetRX(int nFrame) { return rx[nFrame]; }
		public float GetRY(int nFrame) { return ry[nFrame]; }
		public float GetRZ(int nFrame) { return rz[nFrame]; }

		public float GetTX(int nFrame) { return tx[nFrame]; }
		public float GetTY(int nFrame) { return ty[nFrame]; }
		public float GetTZ(int nFrame) { return tz[nFrame]; }
	}

	protected class SNode implements INode
	{
		public void Create(DataInputStream dis) throws IOException
		{
			rx = CreateKeys(dis);
			ry = CreateKeys(dis);
			rz = CreateKeys(dis);

			tx = CreateKeys(dis);
			ty = CreateKeys(dis);
			tz = CreateKeys(dis);
		}
		
		private SKeyFrame[] CreateKeys(DataInputStream dis) throws IOException
		{
			// The key count is an unsigned byte, 0 to 255, and a count of 0 leaves the channel
			// null.
			short nKeys = (short)((int)dis.readByte() & 0xFF);
			if (nKeys == 0) return null;
			
			SKeyFrame[] keys = new SKeyFrame[nKeys];
			
			for (short i=0; i<keys.length; ++i)
			{
				SKeyFrame key = new SKeyFrame();
				
				key.fA = dis.readFloat();
				key.fB = dis.readFloat();
				key.fC = dis.readFloat();
				// Each key's value at frame f is fC·f² + fB·f + fA; nFrame marks the last frame
				// that key covers.
				key.nFrame = dis.readShort() & 0xFFFF;

				keys[i] = key;
			}
			
			return keys;
		}

		public boolean IsValidRX() { return (rx!=null ? true : false); }
		public boolean IsValidRY() { return (ry!=null ? true : false); }
		public boolean IsValidRZ() { return (rz!=null ? true : false); }

		public boolean IsValidTX() { return (tx!=null ? true : false); }
		public boolean IsValidTY() { return (ty!=null ? true : false); }
		public boolean IsValidTZ() { return (tz!=null ? true : false); }

		public float GetRX(int nFrame) { return CalcValue(rx, nFrame); }
		public float GetRY(int nFrame) { return CalcValue(ry, nFrame); }
		public float GetRZ(int nFrame) { return CalcValue(rz, nFrame); }

		public float GetTX(int nFrame) { return CalcValue(tx, nFrame); }
		public float GetTY(int nFrame) { return CalcValue(ty, nFrame); }
		public float GetTZ(int nFrame) { return CalcValue(tz, nFrame); }

		public SKeyFrame[] rx, ry, rz;
		public SKeyFrame[] tx, ty, tz;
	}
	
	protected class SKeyFrame
	{
		public float fA, fB, fC;
		public int nFrame;
	}
	
// @ METHOD Binary search for the key segment, then evaluate its quadratic
	private static float CalcValue(SKeyFrame[] keys, int nFrame)
	{
		float v;
		
		// nLen counts keys left of nPos and nMove counts keys right of it, within the range still
		// being searched.
		int nPos = keys.length >> 1;
		int nLen = nPos;
		int nMove = keys.length - nPos - 1;
		
		while(true)
		{
			// Finds the first key whose frame is at or after nFrame. With key frames 0, 10, 20 and
			// 30 and nFrame 15, the search visits indices 2, 0 and 1 and then evaluates key 2.
			if (nFrame <= keys[nPos].nFrame)
			{
				if (nLen == 0) {
					v = keys[nPos].fC * nFrame * nFrame
						+ keys[nPos].fB * nFrame + keys[nPos].fA; break;
				}
				
				int t = (nLen >> 1) + 1;
				nPos -= t;
				nMove = t - 1;
				nLen -= t;
			}
			else
			{
				if (nMove == 0) {
					// A key to the right of the range was already found to be at or after nFrame.
					// nFrame must not pass the last key's frame, because this exit reads
					// keys[nPos+1].
					v = keys[nPos+1].fC * nFrame * nFrame
						+ keys[nPos+1].fB * nFrame + keys[nPos+1].fA; break;
				}

				int t = (nMove >> 1) + 1;
				nPos += t;
				nLen = t - 1;
				nMove -= t;
			}
		}
		
		return v;
	}
	
	private INode[] m_Nodes;
	private int m_nFrameNum;
}
