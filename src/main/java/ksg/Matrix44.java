/*
 * Holds a 4x4 float matrix in a sixteen-element row-major array and offers builders (identity,
 * axis rotations, translation, an axis frame from a direction), products, inverses and vector
 * transforms. Vectors are rows multiplied on the left: Apply33 sums x·row0 + y·row1 + z·row2, and
 * the translation sits in row 3 (M30 to M32), so A.Mul(B) yields a matrix that applies A first and
 * then B. Mul34, Apply34 and InvertRT work on the affine 3x4 part and treat column 3 as (0,0,0,1).
 * A static pool of sixteen scratch matrices, filled by SystemInit, is lent out by Push and
 * returned by Pop in stack order; InvertRT borrows from it, and MakeRotMatrix borrows Vector3
 * scratch objects through Vector3.Push and Vector3.Pop.
 */
package ksg;

public class Matrix44 {
  //=== Function ===================================================

  public Matrix44(){
    // Starts as the zero matrix, not the identity; callers that want the identity call SetIdentity
    // or copy UNIT.
    int t;
    for( t = 0; t < ELEMENT_NUM; ++t ){
      m_fElems[t] = 0.0f;
    }
  }


  public Matrix44( float m00, float m01, float m02, float m03,
                   float m10, float m11, float m12, float m13,
                   float m20, float m21, float m22, float m23,
                   float m30, float m31, float m32, float m33 ){
    // Delegates to Set, so the first four arguments fill row 0, the next four row 1, and so on.
    Set( m00, m01, m02, m03, m10, m11, m12, m13,
              m20, m21, m22, m23, m30, m31, m32, m33 );
  }


  public void Set( float m00, float m01, float m02, float m03,
                   float m10, float m11, float m12, float m13,
                   float m20, float m21, float m22, float m23,
                   float m30, float m31, float m32, float m33 ){
    SetM00( m00 ); SetM01( m01 ); SetM02( m02 ); SetM03( m03 );
    SetM10( m10 ); SetM11( m11 ); SetM12( m12 ); SetM13( m13 );
    SetM20( m20 ); SetM21( m21 ); SetM22( m22 ); SetM23( m23 );
    SetM30( m30 ); SetM31( m31 ); SetM32( m32 ); SetM33( m33 );
  }


  /**
   * Copies element by element; passing this itself leaves the matrix unchanged, which lets
   * Transpose(Matrix44) be called with this.
   */
  public void Set( Matrix44 m ){
    SetM00( m.GetM00() );SetM01( m.GetM01() );SetM02( m.GetM02() );SetM03( m.GetM03() );
    SetM10( m.GetM10() );SetM11( m.GetM11() );SetM12( m.GetM12() );SetM13( m.GetM13() );
    SetM20( m.GetM20() );SetM21( m.GetM21() );SetM22( m.GetM22() );SetM23( m.GetM23() );
    SetM30( m.GetM30() );SetM31( m.GetM31() );SetM32( m.GetM32() );SetM33( m.GetM33() );
  }


  /**
   * Prints one bracketed row per line with no trailing newline; UNIT prints four lines, the first
   * being " [1.0, 0.0, 0.0, 0.0]".
   */
  public String toString(){
    return( " [" + GetM00() + ", " + GetM01() + ", " + GetM02() + ", " + GetM03() + "]\n"
          + " [" + GetM10() + ", " + GetM11() + ", " + GetM12() + ", " + GetM13() + "]\n"
          + " [" + GetM20() + ", " + GetM21() + ", " + GetM22() + ", " + GetM23() + "]\n"
          + " [" + GetM30() + ", " + GetM31() + ", " + GetM32() + ", " + GetM33() + "]" );
  }


  public void SetM00( float v ){ m_fElems[ 0] = v; } public void SetM01( float v ){ m_fElems[ 1] = v; }
  public void SetM02( float v ){ m_fElems[ 2] = v; } public void SetM03( float v ){ m_fElems[ 3] = v; }
  public void SetM10( float v ){ m_fElems[ 4] = v; } public void SetM11( float v ){ m_fElems[ 5] = v; }
  public void SetM12( float v ){ m_fElems[ 6] = v; } public void SetM13( float v ){ m_fElems[ 7] = v; }
  public void SetM20( float v ){ m_fElems[ 8] = v; } public void SetM21( float v ){ m_fElems[ 9] = v; }
  public void SetM22( float v ){ m_fElems[10] = v; } public void SetM23( float v ){ m_fElems[11] = v; }
  public void SetM30( float v ){ m_fElems[12] = v; } public void SetM31( float v ){ m_fElems[13] = v; }
  public void SetM32( float v ){ m_fElems[14] = v; } public void SetM33( float v ){ m_fElems[15] = v; }


  public float GetM00(){ return( m_fElems[ 0] ); } public float GetM01(){ return( m_fElems[ 1] ); }
  public float GetM02(){ return( m_fElems[ 2] ); } public float GetM03(){ return( m_fElems[ 3] ); }
  public float GetM10(){ return( m_fElems[ 4] ); } public float GetM11(){ return( m_fElems[ 5] ); }
  public float GetM12(){ return( m_fElems[ 6] ); } public float GetM13(){ return( m_fElems[ 7] ); }
  public float GetM20(){ return( m_fElems[ 8] ); } public float GetM21(){ return( m_fElems[ 9] ); }
  public float GetM22(){ return( m_fElems[10] ); } public float GetM23(){ return( m_fElems[11] ); }
  public float GetM30(){ return( m_fElems[12] ); } public float GetM31(){ return( m_fElems[13] ); }
  public float GetM32(){ return( m_fElems[14] ); } public float GetM33(){ return( m_fElems[15] ); }


  // 4x4 matrix×4x4 matrix
  public void Mul( Matrix44 m1 ){
    // Right-multiplies in place: this becomes this·m1, so in row-vector use the transform in m1
    // runs after the one already held here.
    Mul( this, m1 );
  }
  /**
   * Stores m0·m1 in this: element (r,c) is m0's row r dotted with m1's column c. All sixteen sums
   * go into locals and Set runs last, because this may be m0 or m1 (the one-argument form passes
   * this as m0); writing in place would feed half-updated values into the later sums.
   */
  public void Mul( Matrix44 m0, Matrix44 m1 ){
    // Example: m0 = Translate(1,2,3) and m1 = Translate(10,0,0) give row 3 = (1·1 + 2·0 + 3·0 +
    // 1·10, 2, 3, 1) = (11,2,3,1), so the two offsets add.
    float m00_w = ( ( m0.GetM00() *
                      m1.GetM00() ) +
                    ( m0.GetM01() *
                      m1.GetM10() ) +
                    ( m0.GetM02() *
                      m1.GetM20() ) + ( m0.GetM03() *
                                        m1.GetM30() ) );
    float m01_w = ( ( m0.GetM00() *
                      m1.GetM01() ) +
                    ( m0.GetM01() *
                      m1.GetM11() ) +
                    ( m0.GetM02() *
                      m1.GetM21() ) + ( m0.GetM03() *
                                        m1.GetM31() ) );
    float m02_w = ( ( m0.GetM00() *
                      m1.GetM02() ) +
                    ( m0.GetM01() *
                      m1.GetM12() ) +
                    ( m0.GetM02() *
                      m1.GetM22() ) + ( m0.GetM03() *
                                        m1.GetM32() ) );
    float m03_w = ( ( m0.GetM00() *
                      m1.GetM03() ) +
                    ( m0.GetM01() *
                      m1.GetM13() ) +
                    ( m0.GetM02() *
                      m1.GetM23() ) + ( m0.GetM03() *
                                        m1.GetM33() ) );
    float m10_w = ( ( m0.GetM10() *
                      m1.GetM00() ) +
                    ( m0.GetM11() *
                      m1.GetM10() ) +
                    ( m0.GetM12() *
                      m1.GetM20() ) + ( m0.GetM13() *
                                        m1.GetM30() ) );
    float m11_w = ( ( m0.GetM10() *
                      m1.GetM01() ) +
                    ( m0.GetM11() *
                      m1.GetM11() ) +
                    ( m0.GetM12() *
                      m1.GetM21() ) + ( m0.GetM13() *
                                        m1.GetM31() ) );
    float m12_w = ( ( m0.GetM10() *
                      m1.GetM02() ) +
                    ( m0.GetM11() *
                      m1.GetM12() ) +
                    ( m0.GetM12() *
                      m1.GetM22() ) + ( m0.GetM13() *
                                        m1.GetM32() ) );
    float m13_w = ( ( m0.GetM10() *
                      m1.GetM03() ) +
                    ( m0.GetM11() *
                      m1.GetM13() ) +
                    ( m0.GetM12() *
                      m1.GetM23() ) + ( m0.GetM13() *
                                        m1.GetM33() ) );
    float m20_w = ( ( m0.GetM20() *
                      m1.GetM00() ) +
                    ( m0.GetM21() *
                      m1.GetM10() ) +
                    ( m0.GetM22() *
                      m1.GetM20() ) + ( m0.GetM23() *
                                        m1.GetM30() ) );
    float m21_w = ( ( m0.GetM20() *
                      m1.GetM01() ) +
                    ( m0.GetM21() *
                      m1.GetM11() ) +
                    ( m0.GetM22() *
                      m1.GetM21() ) + ( m0.GetM23() *
                                        m1.GetM31() ) );
    float m22_w = ( ( m0.GetM20() *
                      m1.GetM02() ) +
                    ( m0.GetM21() *
                      m1.GetM12() ) +
                    ( m0.GetM22() *
                      m1.GetM22() ) + ( m0.GetM23() *
                                        m1.GetM32() ) );
    float m23_w = ( ( m0.GetM20() *
                      m1.GetM03() ) +
                    ( m0.GetM21() *
                      m1.GetM13() ) +
                    ( m0.GetM22() *
                      m1.GetM23() ) + ( m0.GetM23() *
                                        m1.GetM33() ) );
    float m30_w = ( ( m0.GetM30() *
                      m1.GetM00() ) +
                    ( m0.GetM31() *
                      m1.GetM10() ) +
                    ( m0.GetM32() *
                      m1.GetM20() ) + ( m0.GetM33() *
                                        m1.GetM30() ) );
    float m31_w = ( ( m0.GetM30() *
                      m1.GetM01() ) +
                    ( m0.GetM31() *
                      m1.GetM11() ) +
                    ( m0.GetM32() *
                      m1.GetM21() ) + ( m0.GetM33() *
                                        m1.GetM31() ) );
    float m32_w = ( ( m0.GetM30() *
                      m1.GetM02() ) +
                    ( m0.GetM31() *
                      m1.GetM12() ) +
                    ( m0.GetM32() *
                      m1.GetM22() ) + ( m0.GetM33() *
                                        m1.GetM32() ) );
    float m33_w = ( ( m0.GetM30() *
                      m1.GetM03() ) +
                    ( m0.GetM31() *
                      m1.GetM13() ) +
                    ( m0.GetM32() *
                      m1.GetM23() ) + ( m0.GetM33() *
                                        m1.GetM33() ) );
    Set( m00_w, m01_w, m02_w, m03_w, m10_w, m11_w,
         m12_w, m13_w, m20_w, m21_w, m22_w, m23_w, m30_w, m31_w,
         m32_w, m33_w );
  }


  // 3x4 matrix×3x4 matrix
  public void Mul34( Matrix44 m1 ){
    // this becomes this·m1, using only the affine 3x4 parts of both.
    Mul34( this, m1 );
  }
  /**
   * Affine product that takes column 3 of both inputs as (0,0,0,1): m0's M03, M13, M23 and M33 and
   * all of m1's column 3 are never read, which drops terms that would be zero. As in Mul, every
   * value is computed before Set, so this may be either argument.
   */
  public void Mul34( Matrix44 m0, Matrix44 m1 ){
    float m00_w = ( ( m0.GetM00() *
                      m1.GetM00() ) +
                    ( m0.GetM01() *
                      m1.GetM10() ) +
                    ( m0.GetM02() *
                      m1.GetM20() ) );
    float m01_w = ( ( m0.GetM00() *
                      m1.GetM01() ) +
                    ( m0.GetM01() *
                      m1.GetM11() ) +
                    ( m0.GetM02() *
                      m1.GetM21() ) );
    float m02_w = ( ( m0.GetM00() *
                      m1.GetM02() ) +
                    ( m0.GetM01() *
                      m1.GetM12() ) +
                    ( m0.GetM02() *
                      m1.GetM22() ) );
    // Column 3 of the result is set to zero here and in rows 1 and 2, and M33 to 1 below, whatever
    // the inputs hold.
    float m03_w = 0.0f;
    float m10_w = ( ( m0.GetM10() *
                      m1.GetM00() ) +
                    ( m0.GetM11() *
                      m1.GetM10() ) +
                    ( m0.GetM12() *
                      m1.GetM20() ) );
    float m11_w = ( ( m0.GetM10() *
                      m1.GetM01() ) +
                    ( m0.GetM11() *
                      m1.GetM11() ) +
                    ( m0.GetM12() *
                      m1.GetM21() ) );
    float m12_w = ( ( m0.GetM10() *
                      m1.GetM02() ) +
                    ( m0.GetM11() *
                      m1.GetM12() ) +
                    ( m0.GetM12() *
                      m1.GetM22() ) );
    float m13_w = 0.0f;
    float m20_w = ( ( m0.GetM20() *
                      m1.GetM00() ) +
                    ( m0.GetM21() *
                      m1.GetM10() ) +
                    ( m0.GetM22() *
                      m1.GetM20() ) );
    float m21_w = ( ( m0.GetM20() *
                      m1.GetM01() ) +
                    ( m0.GetM21() *
                      m1.GetM11() ) +
                    ( m0.GetM22() *
                      m1.GetM21() ) );
    float m22_w = ( ( m0.GetM20() *
                      m1.GetM02() ) +
                    ( m0.GetM21() *
                      m1.GetM12() ) +
                    ( m0.GetM22() *
                      m1.GetM22() ) );
    float m23_w = 0.0f;
    // The translation row is m0's offset pushed through m1's 3x3 block plus m1's own offset,
    // m0.M33 being taken as 1; m0 offset (1,2,3) with m1 = Translate(10,0,0) gives (11,2,3).
    float m30_w = ( ( m0.GetM30() *
                      m1.GetM00() ) +
                    ( m0.GetM31() *
                      m1.GetM10() ) +
                    ( m0.GetM32() *
                      m1.GetM20() ) + m1.GetM30() );
    float m31_w = ( ( m0.GetM30() *
                      m1.GetM01() ) +
                    ( m0.GetM31() *
                      m1.GetM11() ) +
                    ( m0.GetM32() *
                      m1.GetM21() ) + m1.GetM31() );
    float m32_w = ( ( m0.GetM30() *
                      m1.GetM02() ) +
                    ( m0.GetM31() *
                      m1.GetM12() ) +
                    ( m0.GetM32() *
                      m1.GetM22() ) + m1.GetM32() );
    float m33_w = 1.0f;
    Set( m00_w, m01_w, m02_w, m03_w,
         m10_w, m11_w, m12_w, m13_w,
         m20_w, m21_w, m22_w, m23_w,
         m30_w, m31_w, m32_w, m33_w );
  }


  /**
   * Transforms v in place by the upper-left 3x3 block with v as a row: x' = x·M00 + y·M10 + z·M20,
   * and likewise for each column. Results go to locals first because the old v.x is still needed
   * for y' and z'. Example: after RotZ(π/2), (1,0,0) becomes (0,1,0) up to float rounding.
   */
  public void Apply33( Vector3 v ){
    float x_w = ( ( v.x * GetM00() ) +
                  ( v.y * GetM10() ) +
                  ( v.z * GetM20() ) );
    float y_w = ( ( v.x * GetM01() ) +
                  ( v.y * GetM11() ) +
                  ( v.z * GetM21() ) );
    float z_w = ( ( v.x * GetM02() ) +
                  ( v.y * GetM12() ) +
                  ( v.z * GetM22() ) );
    v.x = x_w;
    v.y = y_w;
    v.z = z_w;
  }


  /**
   * Full affine map for a point with w = 1: the 3x3 block is applied first and row 3 is added
   * afterwards, so the offset is not rotated.
   */
  public void Apply34( Vector3 v ){
    Apply33( v );
    v.x += GetM30();
    v.y += GetM31();
    v.z += GetM32();
  }


  /**
   * Leaves the Apply34 result in v and returns x·M03 + y·M13 + z·M23 + M33 computed from the x, y,
   * z Apply34 has just written; v itself is not divided by this value. With column 3 equal to
   * (0,0,0,1) the return is 1.
   */
  public float Apply( Vector3 v ){
    Apply34( v );
    return( ( v.x * GetM03() ) +
            ( v.y * GetM13() ) +
            ( v.z * GetM23() ) + GetM33() );
  }


  /**
   * Inverts a matrix made of an orthonormal 3x3 rotation and a row-3 translation without the
   * cofactor route: the inverse rotation is the transpose of m's block, and the inverse offset is
   * -t pushed through that transpose. Any scale or shear in m breaks the premise, since only for a
   * pure rotation does the transpose equal the inverse.
   */
  public void InvertRT( Matrix44 m ){
    // Borrows one pool matrix; the Pop(1) at the end balances it, and SystemInit must already have
    // filled the pool.
    Matrix44 tmp = Push();
    // Clears whatever the previous borrower left, so tmp has zero offset and column 3 of
    // (0,0,0,1).
    tmp.SetIdentity();
    // Each row of tmp takes a column of m, which transposes the rotation.
    tmp.SetRow( 0, m.GetM00(), m.GetM10(), m.GetM20() );
    tmp.SetRow( 1, m.GetM01(), m.GetM11(), m.GetM21() );
    tmp.SetRow( 2, m.GetM02(), m.GetM12(), m.GetM22() );
    // m's translation is read after this is reset, so m is expected to be an object other than
    // this.
    SetIdentity();
    // this becomes Translate(-t); Mul34(tmp) then forms T(-t)·Rᵀ, which in row-vector use
    // subtracts the offset first and then rotates back. Example: m = Translate(5,0,0) yields row 3
    // = (-5,0,0), so Apply34 maps (5,0,0) to the origin.
    SetRow( 3, -m.GetM30(), -m.GetM31(), -m.GetM32() );
    Mul34( tmp );
    Pop( 1 );
  }


  /**
   * General 4x4 inverse by the adjugate: each element of this receives a signed cofactor of m, and
   * the whole matrix is then scaled by the reciprocal of the determinant. Elements of this are
   * written while m is still being read, so m must be a different object from this.
   */
  public void Invert( Matrix44 m ){
    SetM00( -( m.GetM11() *
               ( m.GetM22() * m.GetM33() - m.GetM23() * m.GetM32() ) +
               m.GetM12() *
               ( m.GetM23() * m.GetM31() - m.GetM21() * m.GetM33() ) +
               m.GetM13() *
               ( m.GetM21() * m.GetM32() - m.GetM22() * m.GetM31() ) ) );
    SetM01( ( m.GetM21() *
              ( m.GetM32() * m.GetM03() - m.GetM33() * m.GetM02() ) +
              m.GetM22() *
              ( m.GetM33() * m.GetM01() - m.GetM31() * m.GetM03() ) +
              m.GetM23() *
              ( m.GetM31() * m.GetM02() - m.GetM32() * m.GetM01() ) ) );
    SetM02( -( m.GetM31() *
               ( m.GetM02() * m.GetM13() - m.GetM03() * m.GetM12() ) +
               m.GetM32() *
               ( m.GetM03() * m.GetM11() - m.GetM01() * m.GetM13() ) +
               m.GetM33() *
               ( m.GetM01() * m.GetM12() - m.GetM02() * m.GetM11() ) ) );
    SetM03( ( m.GetM01() *
              ( m.GetM12() * m.GetM23() - m.GetM13() * m.GetM22() ) +
              m.GetM02() *
              ( m.GetM13() * m.GetM21() - m.GetM11() * m.GetM23() ) +
              m.GetM03() *
              ( m.GetM11() * m.GetM22() - m.GetM12() * m.GetM21() ) ) );
    SetM10( ( m.GetM12() *
              ( m.GetM23() * m.GetM30() - m.GetM20() * m.GetM33() ) +
              m.GetM13() *
              ( m.GetM20() * m.GetM32() - m.GetM22() * m.GetM30() ) +
              m.GetM10() *
              ( m.GetM22() * m.GetM33() - m.GetM23() * m.GetM32() ) ) );
    SetM11( -( m.GetM22() *
               ( m.GetM33() * m.GetM00() - m.GetM30() * m.GetM03() ) +
               m.GetM23() *
               ( m.GetM30() * m.GetM02() - m.GetM32() * m.GetM00() ) +
               m.GetM20() *
               ( m.GetM32() * m.GetM03() - m.GetM33() * m.GetM02() ) ) );
    SetM12( ( m.GetM32() *
              ( m.GetM03() * m.GetM10() - m.GetM00() * m.GetM13() ) +
              m.GetM33() *
              ( m.GetM00() * m.GetM12() - m.GetM02() * m.GetM10() ) +
              m.GetM30() *
              ( m.GetM02() * m.GetM13() - m.GetM03() * m.GetM12() ) ) );
    SetM13( -( m.GetM02() *
               ( m.GetM13() * m.GetM20() - m.GetM10() * m.GetM23() ) +
               m.GetM03() *
               ( m.GetM10() * m.GetM22() - m.GetM12() * m.GetM20() ) +
               m.GetM00() *
               ( m.GetM12() * m.GetM23() - m.GetM13() * m.GetM22() ) ) );
    SetM20( -( m.GetM13() *
               ( m.GetM20() * m.GetM31() - m.GetM21() * m.GetM30() ) +
               m.GetM10() *
               ( m.GetM21() * m.GetM33() - m.GetM23() * m.GetM31() ) +
               m.GetM11() *
               ( m.GetM23() * m.GetM30() - m.GetM20() * m.GetM33() ) ) );
    SetM21( ( m.GetM23() *
              ( m.GetM30() * m.GetM01() - m.GetM31() * m.GetM00() ) +
              m.GetM20() *
              ( m.GetM31() * m.GetM03() - m.GetM33() * m.GetM01() ) +
              m.GetM21() *
              ( m.GetM33() * m.GetM00() - m.GetM30() * m.GetM03() ) ) );
    SetM22( -( m.GetM33() *
               ( m.GetM00() * m.GetM11() - m.GetM01() * m.GetM10() ) +
               m.GetM30() *
               ( m.GetM01() * m.GetM13() - m.GetM03() * m.GetM11() ) +
               m.GetM31() *
               ( m.GetM03() * m.GetM10() - m.GetM00() * m.GetM13() ) ) );
    SetM23( ( m.GetM03() *
              ( m.GetM10() * m.GetM21() - m.GetM11() * m.GetM20() ) +
              m.GetM00() *
              ( m.GetM11() * m.GetM23() - m.GetM13() * m.GetM21() ) +
              m.GetM01() *
              ( m.GetM13() * m.GetM20() - m.GetM10() * m.GetM23() ) ) );
    SetM30( ( m.GetM10() *
              ( m.GetM21() * m.GetM32() - m.GetM22() * m.GetM31() ) +
              m.GetM11() *
              ( m.GetM22() * m.GetM30() - m.GetM20() * m.GetM32() ) +
              m.GetM12() *
              ( m.GetM20() * m.GetM31() - m.GetM21() * m.GetM30() ) ) );
    SetM31( -( m.GetM20() *
               ( m.GetM31() * m.GetM02() - m.GetM32() * m.GetM01() ) +
               m.GetM21() *
               ( m.GetM32() * m.GetM00() - m.GetM30() * m.GetM02() ) +
               m.GetM22() *
               ( m.GetM30() * m.GetM01() - m.GetM31() * m.GetM00() ) ) );
    SetM32( ( m.GetM30() *
              ( m.GetM01() * m.GetM12() - m.GetM02() * m.GetM11() ) +
              m.GetM31() *
              ( m.GetM02() * m.GetM10() - m.GetM00() * m.GetM12() ) +
              m.GetM32() *
              ( m.GetM00() * m.GetM11() - m.GetM01() * m.GetM10() ) ) );
    SetM33( -( m.GetM00() *
               ( m.GetM11() * m.GetM22() - m.GetM12() * m.GetM21() ) +
               m.GetM01() *
               ( m.GetM12() * m.GetM20() - m.GetM10() * m.GetM22() ) +
               m.GetM02() *
               ( m.GetM10() * m.GetM21() - m.GetM11() * m.GetM20() ) ) );

    // The determinant is m's column 0 dotted with the row-0 cofactors just stored in this. For m =
    // identity the stored diagonal is all -1 and this sum is -1, so scaling by its reciprocal
    // restores the identity. A singular m makes the sum zero, det_w becomes infinite, and the
    // entries become infinite or NaN.
    float det_w = 1.0f / ( ( m.GetM00() * GetM00() ) +
                           ( m.GetM10() * GetM01() ) +
                           ( m.GetM20() * GetM02() ) + ( m.GetM30() * GetM03() ) );
    SetM00( GetM00() * det_w );
    SetM01( GetM01() * det_w );
    SetM02( GetM02() * det_w );
    SetM03( GetM03() * det_w );
    SetM10( GetM10() * det_w );
    SetM11( GetM11() * det_w );
    SetM12( GetM12() * det_w );
    SetM13( GetM13() * det_w );
    SetM20( GetM20() * det_w );
    SetM21( GetM21() * det_w );
    SetM22( GetM22() * det_w );
    SetM23( GetM23() * det_w );
    SetM30( GetM30() * det_w );
    SetM31( GetM31() * det_w );
    SetM32( GetM32() * det_w );
    SetM33( GetM33() * det_w );
  }


  //z-direction
  public void MakeRotMatrix( Vector3 z ){
    // Four Vector3 scratch objects are borrowed here and released together by Pop(4) at the end,
    // so no return may be placed between them.
    Vector3 nz = Vector3.Push();
    // nz is normalized before the axis test, so the tolerance applies to the unit direction: z =
    // (0,5,0) gives nz = (0,1,0).
    nz.Normalize( z );

    final float TOLERANCE = KSGBase.TOLERANCE;

    Vector3 y = Vector3.Push();
    // The up vector defaults to the world y axis and feeds the cross product that builds row 0.
    y.Set( 0.0f, 1.0f, 0.0f );

    //  nz == y
    if( ( nz.x < TOLERANCE ) && ( nz.x > -TOLERANCE ) &&
     ( nz.z < TOLERANCE ) && ( nz.z > -TOLERANCE ) ){
      // Reached when nz has x and z inside ±TOLERANCE, that is, it lies along the y axis. The up
      // vector is then replaced by (0,0,-nz.y), which is (0,0,-1) when nz points up and (0,0,1)
      // when it points down, keeping up off the line of nz.
      y.x = 0.0f;
      y.y = 0.0f;
      y.z = -nz.y;
    }

    Vector3 x = Vector3.Push();
    // Row 0 comes from the up vector and nz and is normalized; row 1 comes from nz and that x. Row
    // 2 is exactly the normalized input, so the matrix maps local z onto the requested direction.
    x.Cross( y, nz );
    x.Normalize();
    Vector3 ny = Vector3.Push();
    ny.Cross( nz, x );

    // SetIdentity comes first because SetRow writes only the first three columns; it leaves row 3
    // as a zero offset and column 3 as (0,0,0,1).
    SetIdentity();
    SetRow( 0, x );
    SetRow( 1, ny );
    SetRow( 2, nz );

    Vector3.Pop( 4 );
  }


  /**
   * Also resets pool matrices in SystemInit and the scratch matrix in InvertRT.
   */
  public void SetIdentity(){
    SetM00( 1.0f );
    SetM01( 0.0f );
    SetM02( 0.0f );
    SetM03( 0.0f );
    SetM10( 0.0f );
    SetM11( 1.0f );
    SetM12( 0.0f );
    SetM13( 0.0f );
    SetM20( 0.0f );
    SetM21( 0.0f );
    SetM22( 1.0f );
    SetM23( 0.0f );
    SetM30( 0.0f );
    SetM31( 0.0f );
    SetM32( 0.0f );
    SetM33( 1.0f );
  }


  /**
   * Writes columns 0 to 2 of the row at indices row*4 to row*4+2 and leaves column 3 alone; row
   * must be 0 to 3 or the array access throws. Row 3 is the translation in this layout.
   */
  public void SetRow( int row, float x, float y, float z ){
    m_fElems[row * 4 + 0] = x;
    m_fElems[row * 4 + 1] = y;
    m_fElems[row * 4 + 2] = z;
  }


  public void SetRow( int row, Vector3 v ){
    SetRow( row, v.x, v.y, v.z );
  }


  /**
   * Rotation about x in the row-vector layout: y' = y·cos − z·sin and z' = y·sin + z·cos, so +π/2
   * takes (0,1,0) to (0,0,1). All sixteen elements are overwritten, including any translation.
   */
  public void RotX( float radian ){
    float cosv = (float)Math.cos( radian );
    float sinv = (float)Math.sin( radian );
    SetM00( 1.0f );
    SetM01( 0.0f );
    SetM02( 0.0f );
    SetM03( 0.0f );
    SetM10( 0.0f );
    SetM11( cosv );
    SetM12( sinv );
    SetM13( 0.0f );
    SetM20( 0.0f );
    SetM21( -sinv );
    SetM22( cosv );
    SetM23( 0.0f );
    SetM30( 0.0f );
    SetM31( 0.0f );
    SetM32( 0.0f );
    SetM33( 1.0f );
  }


  /**
   * Rotation about y: x' = x·cos + z·sin and z' = −x·sin + z·cos, so +π/2 takes (0,0,1) to
   * (1,0,0). All sixteen elements are overwritten.
   */
  public void RotY( float radian ){
    float cosv = (float)Math.cos( radian );
    float sinv = (float)Math.sin( radian );
    SetM00( cosv );
    SetM01( 0.0f );
    SetM02( -sinv );
    SetM03( 0.0f );
    SetM10( 0.0f );
    SetM11( 1.0f );
    SetM12( 0.0f );
    SetM13( 0.0f );
    SetM20( sinv );
    SetM21( 0.0f );
    SetM22( cosv );
    SetM23( 0.0f );
    SetM30( 0.0f );
    SetM31( 0.0f );
    SetM32( 0.0f );
    SetM33( 1.0f );
  }


  /**
   * Rotation about z: x' = x·cos − y·sin and y' = x·sin + y·cos, so +π/2 takes (1,0,0) to (0,1,0).
   * All sixteen elements are overwritten.
   */
  public void RotZ( float radian ){
    float cosv = (float)Math.cos( radian );
    float sinv = (float)Math.sin( radian );
    SetM00( cosv );
    SetM01( sinv );
    SetM02( 0.0f );
    SetM03( 0.0f );
    SetM10( -sinv );
    SetM11( cosv );
    SetM12( 0.0f );
    SetM13( 0.0f );
    SetM20( 0.0f );
    SetM21( 0.0f );
    SetM22( 1.0f );
    SetM23( 0.0f );
    SetM30( 0.0f );
    SetM31( 0.0f );
    SetM32( 0.0f );
    SetM33( 1.0f );
  }


  /**
   * Writes only the 3x3 block, leaving row 3 and column 3 as they were. The block equals
   * RotX(rx)·RotY(ry)·RotZ(rz); for instance, row 0 of that product works out to (cy·cz, cy·sz,
   * −sy). In row-vector use the x rotation is applied first, then y, then z.
   */
  public void RotXYZ33( float rx, float ry, float rz ){
    float cx = (float)Math.cos( rx );
    float sx = (float)Math.sin( rx );
    float cy = (float)Math.cos( ry );
    float sy = (float)Math.sin( ry );
    float cz = (float)Math.cos( rz );
    float sz = (float)Math.sin( rz );
    SetM00( cy * cz );
    SetM01( cy * sz );
    SetM02( -sy );
    SetM10( sx * sy * cz - cx * sz );
    SetM11( sx * sy * sz + cx * cz );
    SetM12( sx * cy );
    SetM20( cx * sy * cz + sx * sz );
    SetM21( cx * sy * sz - sx * cz );
    SetM22( cx * cy );
  }


  /**
   * Identity with the offset in row 3, which Apply34 adds after the 3x3 block; Translate(1,2,3)
   * moves (0,0,0) to (1,2,3).
   */
  public void Translate( float x, float y, float z ){
    SetM00( 1.0f );
    SetM01( 0.0f );
    SetM02( 0.0f );
    SetM03( 0.0f );
    SetM10( 0.0f );
    SetM11( 1.0f );
    SetM12( 0.0f );
    SetM13( 0.0f );
    SetM20( 0.0f );
    SetM21( 0.0f );
    SetM22( 1.0f );
    SetM23( 0.0f );
    SetM30( x );
    SetM31( y );
    SetM32( z );
    SetM33( 1.0f );
  }


  /**
   * Swaps the six pairs above and below the diagonal in place; the diagonal stays, and the row-3
   * translation moves into column 3.
   */
  public void Transpose() {
    float ftmp;
    ftmp = GetM01(); SetM01( GetM10() ); SetM10( ftmp );
    ftmp = GetM02(); SetM02( GetM20() ); SetM20( ftmp );
    ftmp = GetM03(); SetM03( GetM30() ); SetM30( ftmp );
    ftmp = GetM12(); SetM12( GetM21() ); SetM21( ftmp );
    ftmp = GetM13(); SetM13( GetM31() ); SetM31( ftmp );
    ftmp = GetM23(); SetM23( GetM32() ); SetM32( ftmp );
  }


  /**
   * Copying first makes Transpose(this) an in-place transpose.
   */
  public void Transpose( Matrix44 m ) {
    Set( m );
    Transpose();
  }


  /**
   * Returns the backing array itself in row-major order, so writes through it change this matrix
   * and later changes show through it.
   */
  public float[] GetElems(){ return( m_fElems ); }


  //=== Member Variable ============================================
  protected static final int ELEMENT_NUM = 16;

  /**
   * Row-major storage: element (r,c) is at index r*4+c, so M12 is index 6 and M30 is index 12.
   */
  protected float m_fElems[] = new float[ELEMENT_NUM];

  // unit matrix
  public static final Matrix44 UNIT = new Matrix44( 1.0f, 0.0f, 0.0f, 0.0f,
                                                    0.0f, 1.0f, 0.0f, 0.0f,
                                                    0.0f, 0.0f, 1.0f, 0.0f,
                                                    0.0f, 0.0f, 0.0f, 1.0f );


  //=== System ===========================================================
  protected static void SystemInit(){
    // Must run before the first Push: WORKS starts as an array of null references, and this fills
    // each slot with an identity matrix and resets the depth to zero.
    int t;
    for( t = 0; t < WORK_NUM; ++t ){
      Matrix44 m = new Matrix44();
      m.SetIdentity();
      WORKS[t] = m;
    }
    m_nUsedWorkNum = 0;
  }


  /**
   * Lends the next pool matrix without clearing it, so it holds whatever its last user left. A
   * seventeenth outstanding Push runs past the array and throws ArrayIndexOutOfBoundsException.
   */
  public static Matrix44 Push() {
    return( WORKS[m_nUsedWorkNum++] );
  }


  /**
   * Releases the most recent nPop borrowed matrices by lowering the counter; calls must balance
   * Push counts in stack order.
   */
  public static void Pop( int nPop ) {
    m_nUsedWorkNum -= nPop;
  }


  /**
   * Pool size, which is also the most matrices that can be borrowed at once.
   */
  private static final int WORK_NUM = 16;
  /**
   * Count of pool matrices currently lent out and the index the next Push returns; it is static
   * state shared by every caller, so borrows from different methods nest on one stack.
   */
  private static int m_nUsedWorkNum;
  private static Matrix44 WORKS[] = new Matrix44[WORK_NUM];
}
