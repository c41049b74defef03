/*
 * Thin wrapper over the library 4x4 matrix. Translation lives in row 3, both in SetRow(3, ...) and
 * in the last row passed to Set. The rot/scl/trs builders overwrite the whole matrix, while scale,
 * rotate, translate and multiply combine with the current contents. Temporaries taken with Push
 * must be returned with a matching Pop.
 */
import ksg.Matrix44;
import ksg.TriFunc;
import ksg.Vector3;

public class Transform extends Matrix44 {
	/** 単位行列に初期化 */
	public Transform() {
		SetIdentity();
	}

	public Transform(Transform t) {
		super();
		Set(t);
	}

	/** 単位行列に初期化 */
	public void setIdentity() {
		SetIdentity();
	}

	/** 転置行列にする */
	public void transpose() {
		Transpose();
	}

	/** 行列を乗算する */
	public void multiply(Transform transform) {
		Mul(this, transform);
	}

	/** 拡大縮小を行う */
	public void scale(float x, float y, float z) {
		// Each column is multiplied by its factor in every row, including the translation row.
		// This equals applying diag(x, y, z, 1) after the current transform, so translation
		// (2,0,0) with x = 3 becomes (6,0,0).
		SetM00(GetM00() * x);
		SetM01(GetM01() * y);
		SetM02(GetM02() * z);

		SetM10(GetM10() * x);
		SetM11(GetM11() * y);
		SetM12(GetM12() * z);

		SetM20(GetM20() * x);
		SetM21(GetM21() * y);
		SetM22(GetM22() * z);

		SetM30(GetM30() * x);
		SetM31(GetM31() * y);
		SetM32(GetM32() * z);

	}

	/** 拡大縮小を行う */
	public void scale(Vector3D vector) {
		scale(vector.getX(), vector.getY(), vector.getZ());
	}

	/** 回転を行う */
	public void rotate(float x, float y, float z, float angle) {
		// The Rodrigues matrix needs a unit-length axis, or it also scales. It is passed to Mul as
		// the first operand, the reverse of multiply().
		Matrix44 m = Push();
		float cos_1 = 1.f - TriFunc.Cos360(angle);
		float cos = TriFunc.Cos360(angle);
		float sin = TriFunc.Sin360(angle);
		// ロドリゲスの回転公式
		m.Set(cos + x * x * cos_1, y * x * cos_1 + z * sin, x * z * cos_1 - y
				* sin, 0, x * y * cos_1 - z * sin, y * y * cos_1 + cos, y * z
				* cos_1 + x * sin, 0, x * z * cos_1 + y * sin, y * z * cos_1 - x
				* sin, z * z * cos_1 + cos, 0, 0, 0, 0, 1);
		Mul(m, this);
		Pop(1);
	}
	
	  /**
	   * Since oc = 1 - cs, (cs+oc) and (oc2+cs2) are always 1. The result equals the Y rotation
	   * times the X rotation. With rotX = 0 (cs = 1, sn = 0) it reduces to rows [cs2,0,-sn2],
	   * [0,1,0], [sn2,0,cs2].
	   */
	  public void rotXY( float rotX , float rotY ){
		  float cs = TriFunc.Cos4096(rotX);
	    float sn = TriFunc.Sin4096(rotX);
	    float oc = 1.f - cs;

	    float cs2 = TriFunc.Cos4096(rotY);
	    float sn2 = TriFunc.Sin4096(rotY);
	    float oc2 = 1.f - cs2;
	    // xでXを回転してから、yでYをまわす、くみ
	    this.Set( (cs+oc) * cs2, sn*sn2, -1*cs*sn2, 0 , 
	              0 ,cs*((oc2)+cs2), sn*((oc2)+cs2), 0, 
	              (oc+cs)*sn2, -1*(sn)*cs2, cs*cs2, 0 , 
	              0, 0, 0, 1);
	  }

	  /**
	   * The same two rotations multiplied in the opposite order, X rotation first, so with rotY =
	   * 0 only the X rotation remains.
	   */
	  public void rotYX( float rotY , float rotX ){
	    float cs = TriFunc.Cos4096(rotX);
	    float sn = TriFunc.Sin4096(rotX);
	    float oc = 1.f - cs;

	    float cs2 = TriFunc.Cos4096(rotY);
	    float sn2 = TriFunc.Sin4096(rotY);
	    float oc2 = 1.f - cs2;
	    // x,y
	    this.Set( cs2 * (oc + cs) , 0 , -1*sn2*(oc+cs) , 0 , 
	              sn2*sn,((oc2)+cs2)*cs,  cs2*sn, 0,
	              sn2*cs, -1*(oc2+cs2)*sn , cs2*cs ,  0 , 
	              0,0,0,1);
	  }
	  
	  /**
	   * Same rotation as rotXY, with the translation written into row 3.
	   */
	  public void rotXYtrsXYZ( float rotX , float rotY , float transX , float transY , float transZ ){
	    float cs = TriFunc.Cos4096(rotX);
	    float sn = TriFunc.Sin4096(rotX);
	    float oc = 1.f - cs;
	    float cs2 = TriFunc.Cos4096(rotY);
	    float sn2 = TriFunc.Sin4096(rotY);
	    float oc2 = 1.f - cs2;
	    // xでXを回転してから、yでYをまわす、くみ
	    this.Set( (cs+oc) * cs2, sn*sn2, -1*cs*sn2, 0 , 
	              0 ,cs*((oc2)+cs2), sn*((oc2)+cs2), 0, 
	              (oc+cs)*sn2, -1*(sn)*cs2, cs*cs2, 0 , 
	              transX, transY, transZ, 1);
	  }

	  /**
	   * Like rotXYtrsXYZ but with row 0 negated, which mirrors the first axis and makes the
	   * determinant negative.
	   */
	  public void rotXYtrsXYZ2( float rotX , float rotY , float transX , float transY , float transZ ){
		    float cs = TriFunc.Cos4096(rotX);
		    float sn = TriFunc.Sin4096(rotX);
		    float oc = 1.f - cs;
		    float cs2 = TriFunc.Cos4096(rotY);
		    float sn2 = TriFunc.Sin4096(rotY);
		    float oc2 = 1.f - cs2;
		    // xでXを回転してから、yでYをまわす、くみ
		    this.Set( (cs+oc) * cs2 * -1, sn*sn2 * -1, -1*cs*sn2 * -1, 0 , 
		              0 ,cs*((oc2)+cs2), sn*((oc2)+cs2), 0, 
		              (oc+cs)*sn2, -1*(sn)*cs2, cs*cs2, 0 ,
		              transX, transY, transZ, 1);
		  }

	  
	  /**
	   * Uses Cos360/Sin360 like rotate, unlike the Cos4096 builders. Each column and its
	   * translation component are scaled, so translation (1,0,0) with sx = 2 ends at (2,0,0).
	   */
	  public void rotXYtrsXYZsclXYZ( float rotX , float rotY , float transX , float transY , float transZ , float sx , float sy , float sz ){
		    float cs = TriFunc.Cos360( rotX );
		    float sn = TriFunc.Sin360( rotX );
		    float oc = 1.f - cs;
		    float cs2 = TriFunc.Cos360( rotY );
		    float sn2 = TriFunc.Sin360( rotY );
		    float oc2 = 1.f - cs2;
		    // xでXを回転してから、yでYをまわす、くみ
		    this.Set( (cs+oc) * cs2 *sx, sn*sn2 *sy, -1*cs*sn2 * sz, 0 , 
		              0 ,cs*((oc2)+cs2)*sy, sn*((oc2)+cs2)*sz, 0, 
		              (oc+cs)*sn2 * sx, -1*(sn)*cs2 * sy, cs*cs2 * sz, 0 , 
		              transX * sx, transY * sy, transZ * sz, 1);
		  }

	  /**
	   * Y rotation only; (1 - cs + cs) is always 1, so the middle diagonal entry is exactly sy.
	   */
	  public void rotYsclXYZtrsXYZ( float rotY , float sx , float sy , float sz , float tx , float ty , float tz ){
	    float cs = TriFunc.Cos4096(rotY);
	    float sn = TriFunc.Sin4096(rotY);
	    // yでYをまわす、くみ
	    this.Set( cs*sx, 0,  -1*sn*sz, 0 , 
	              0 ,( (1 - cs + cs ) * sy) , 0, 0,
	              sn*sx, 0, cs*sz , 0 , 
	              tx, ty, tz, 1);
	  }

	  /**
	   * Same as rotYsclXYZtrsXYZ with row 2 negated.
	   */
	  public void rotYsclXYZtrsXYZ2( float rotY , float sx , float sy , float sz , float tx , float ty , float tz ){
		    float cs = TriFunc.Cos4096(rotY);
		    float sn = TriFunc.Sin4096(rotY);
		    // yでYをまわす、くみ
		    this.Set( cs*sx, 0,  -1*sn*sz, 0 , 
		              0 ,( (1.0f - cs + cs ) * sy) , 0, 0,
		              sn*sx*-1.0f, 0, cs*sz*-1 , 0 , 
		              tx, ty, tz, 1);
		  }
	  
	  public void rotYtrsXYZ( float rotY , float tx , float ty , float tz ){
	    float cs = TriFunc.Cos4096(rotY);
	    float sn = TriFunc.Sin4096(rotY);
	    // yでYをまわす、くみ
	    this.Set( cs, 0,  -1*sn, 0 , 
	              0 ,( 1 - cs + cs ) , 0, 0,
	              sn, 0, cs , 0 , 
	              tx, ty, tz, 1);
	  }

	  /**
	   * Same as rotYtrsXYZ with row 2 negated.
	   */
	  public void rotYtrsXYZ2( float rotY , float tx , float ty , float tz ){
		    float cs = TriFunc.Cos4096(rotY);
		    float sn = TriFunc.Sin4096(rotY);
		    // yでYをまわす、くみ
		    this.Set( cs, 0,  -1*sn, 0 , 
		              0 ,( 1 - cs + cs ) , 0, 0,
		              sn*-1, 0, cs*-1 , 0 , 
		              tx, ty, tz, 1);
		  }
	  /**
	   * Scales the columns like rotXYtrsXYZsclXYZ, but leaves the translation unscaled.
	   */
	  public void rotXYsclXYZtrsXYZ( float rotX , float rotY , float sx , float sy , float sz , float transX , float transY , float transZ ){
		    float cs = TriFunc.Cos4096( rotX );
		    float sn = TriFunc.Sin4096( rotX );
		    float oc = 1.f - cs;
		    float cs2 = TriFunc.Cos4096( rotY );
		    float sn2 = TriFunc.Sin4096( rotY );
		    float oc2 = 1.f - cs2;
		    // xでXを回転してから、yでYをまわす、くみ
		    this.Set( (cs+oc) * cs2*sx, sn*sn2*sy, -1*cs*sn2 * sz, 0 , 
		              0 ,cs*((oc2)+cs2)*sy, sn*((oc2)+cs2)*sz, 0, 
		              (oc+cs)*sn2 * sx, -1*(sn)*cs2*sy, cs*cs2*
		               sz, 0 , 
		              transX, transY, transZ, 1);
		  }
	  
	  public void sclXYZtrsXYZ( float sx , float sy , float sz , float transX , float transY , float transZ ){
	    this.Set( sx, 0, 0, 0 , 
	              0 , sy, 0, 0, 
	              0 , 0, sz, 0 , 
	              transX, transY, transZ, 1);
	  }
	  /**
	   * Same as sclXYZtrsXYZ with the z scale negated.
	   */
	  public void sclXYZtrsXYZ2( float sx , float sy , float sz , float transX , float transY , float transZ ){
		this.Set(sx, 0, 0, 0 , 0 , sy, 0, 0, 0 , 0, sz*-1, 0 , transX, transY, transZ, 1);
	  }

	/** 回転を行う */
	public void rotate(Vector3D vector, float angle) {
		rotate(vector.getX(), vector.getY(), vector.getZ(), angle);
	}

	/** 平行移動を行う */
	public void translate(float x, float y, float z) {
		// Builds a pure translation in a borrowed matrix, then combines it with this one.
		Matrix44 m = Push();
		m.SetIdentity();
		m.SetRow(3, x, y, z);
		Mul(m);
		Pop(1);

	}

	/** 平行移動を行う */
	public void translate(Vector3D vector) {
		translate(vector.getX(), vector.getY(), vector.getZ());

	}

	/**
	 * 注視点方向へ向ける回転行列へ変換します。(Y-UP)
	 * 
	 * @param eye
	 *            視点
	 * @param target
	 *            注視点
	 * @param up
	 *            上方向(Y軸方向：無視されます)
	 */
	public void lookAt(Vector3D eye, Vector3D target, Vector3D up) {
		// The z axis points from target to eye. MakeRotMatrix builds the orientation from it
		// alone, so up is never read.
		Vector3 z_axis = Vector3.Push();
		z_axis.Sub(eye, target);

		Matrix44 mat = Matrix44.Push();
		mat.MakeRotMatrix(z_axis);
		mat.SetRow(3, eye);

		// The vector's last use was MakeRotMatrix, so it can go back to the pool before InvertRT
		// derives this matrix from mat.
		Vector3.Pop(1);
		InvertRT(mat);
		Matrix44.Pop(1);
	}

	/**
	 * ベクトルをこの行列で変換します。
	 * 
	 * @param src
	 *            変換前ベクトル
	 * @param dst
	 *            変換後ベクトル
	 */
	public void transVector(Vector3D src, Vector3D dst) {
		// Copying first lets src and dst be the same object, since Apply34 then works on dst in
		// place.
		dst.Set(src);
		Apply34(dst);
	}

	/** 逆行列を計算する */
	public void invert() {
		Invert(this);
	}

	public void set(Transform t) {
		Set(t);
	}

	public void get(float[] elems) {
		// Index i maps to (i / 4) + (i % 4) * 4, which swaps row and column, so elems receives the
		// transpose. For example, element 1 lands at 4. elems needs at least 16 entries.
		for (int i = 16; i-- > 0;) {
			elems[(i / 4) + (i % 4) * 4] = m_fElems[i];
		}
	}

	public void set(float[] elems) {
		// The mapping is its own inverse, so set on the output of get restores the same matrix.
		for (int i = 16; i-- > 0;) {
			m_fElems[i] = elems[(i / 4) + (i % 4) * 4];
		}
	}
}
