/*
 * Holds CategoryOptSub lists in fields named by single letters, plus one named Number, each with a
 * plain getter and setter. Every field starts as an empty ArrayList, so a getter returns a
 * non-null list unless its setter was given null. Setters keep the list reference passed in rather
 * than copying it, and getters hand out the held list. Callers that add to a returned list
 * therefore change this object's contents.
 */
package com.quabenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 */
public class BrandsBean{
	/**
	 * The letter fields run from A to Z without I, and Number is declared between N and O.
	 * Declaration order has no effect on the accessors.
	 */
	private List<CategoryOptSub> A = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> B = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> C = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> D = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> E = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> F = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> G = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> H = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> J = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> K = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> L = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> M = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> N = new ArrayList<CategoryOptSub>();
	/**
	 * Number is capitalised like the letter fields, and its accessors are getNumber and setNumber.
	 */
	private List<CategoryOptSub> Number = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> O = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> P = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> Q = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> R = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> S = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> T = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> U = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> V = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> W = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> X = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> Y = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> Z = new ArrayList<CategoryOptSub>();
	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<CategoryOptSub> getA() {
		return A;
	}
	/**
	 * Here the parameter shadows the field, so this. is required. The other setters use a
	 * lowercase parameter, so a bare assignment is enough.
	 */
	public void setA(List<CategoryOptSub> A) {
		this.A = A;
	}
	public List<CategoryOptSub> getB() {
		return B;
	}
	/**
	 * Passing null replaces the empty default, so getB then returns null. The same holds for every
	 * setter in the class.
	 */
	public void setB(List<CategoryOptSub> b) {
		B = b;
	}
	public List<CategoryOptSub> getC() {
		return C;
	}
	public void setC(List<CategoryOptSub> c) {
		C = c;
	}
	public List<CategoryOptSub> getD() {
		return D;
	}
	public void setD(List<CategoryOptSub> d) {
		D = d;
	}
	public List<CategoryOptSub> getE() {
		return E;
	}
	public void setE(List<CategoryOptSub> e) {
		E = e;
	}
	public List<CategoryOptSub> getF() {
		return F;
	}
	public void setF(List<CategoryOptSub> f) {
		F = f;
	}
	public List<CategoryOptSub> getG() {
		return G;
	}
	public void setG(List<CategoryOptSub> g) {
		G = g;
	}
	public List<CategoryOptSub> getH() {
		return H;
	}
	public void setH(List<CategoryOptSub> h) {
		H = h;
	}
	public List<CategoryOptSub> getJ() {
		return J;
	}
	public void setJ(List<CategoryOptSub> j) {
		J = j;
	}
	public List<CategoryOptSub> getK() {
		return K;
	}
	public void setK(List<CategoryOptSub> k) {
		K = k;
	}
	public List<CategoryOptSub> getL() {
		return L;
	}
	public void setL(List<CategoryOptSub> l) {
		L = l;
	}
	public List<CategoryOptSub> getM() {
		return M;
	}
	public void setM(List<CategoryOptSub> m) {
		M = m;
	}
	public List<CategoryOptSub> getN() {
		return N;
	}
	public void setN(List<CategoryOptSub> n) {
		N = n;
	}
	public List<CategoryOptSub> getNumber() {
		return Number;
	}
	/**
	 * The lowercase parameter number differs from the field Number, so the bare assignment targets
	 * the field.
	 */
	public void setNumber(List<CategoryOptSub> number) {
		Number = number;
	}
	public List<CategoryOptSub> getO() {
		return O;
	}
	public void setO(List<CategoryOptSub> o) {
		O = o;
	}
	public List<CategoryOptSub> getP() {
		return P;
	}
	public void setP(List<CategoryOptSub> p) {
		P = p;
	}
	public List<CategoryOptSub> getQ() {
		return Q;
	}
	public void setQ(List<CategoryOptSub> q) {
		Q = q;
	}
	public List<CategoryOptSub> getR() {
		return R;
	}
	public void setR(List<CategoryOptSub> r) {
		R = r;
	}
	public List<CategoryOptSub> getS() {
		return S;
	}
	public void setS(List<CategoryOptSub> s) {
		S = s;
	}
	public List<CategoryOptSub> getT() {
		return T;
	}
	public void setT(List<CategoryOptSub> t) {
		T = t;
	}
	public List<CategoryOptSub> getU() {
		return U;
	}
	public void setU(List<CategoryOptSub> u) {
		U = u;
	}
	public List<CategoryOptSub> getV() {
		return V;
	}
	public void setV(List<CategoryOptSub> v) {
		V = v;
	}
	public List<CategoryOptSub> getW() {
		return W;
	}
	public void setW(List<CategoryOptSub> w) {
		W = w;
	}
	public List<CategoryOptSub> getX() {
		return X;
	}
	public void setX(List<CategoryOptSub> x) {
		X = x;
	}
	public List<CategoryOptSub> getY() {
		return Y;
	}
	public void setY(List<CategoryOptSub> y) {
		Y = y;
	}
	public List<CategoryOptSub> getZ() {
		return Z;
	}
	/**
	 * Like the rest, setZ overwrites the field with no check on null or on the list's contents.
	 */
	public void setZ(List<CategoryOptSub> z) {
		Z = z;
	}

}
