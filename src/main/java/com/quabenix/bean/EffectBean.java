/*
 * Holds CategoryOptSub lists in fields named by single letters, each with a plain getter and
 * setter, in the same shape as BrandsBean but over fewer letters. Every field starts as an empty
 * ArrayList, so a getter returns a non-null list unless a setter was given null. Setters keep the
 * caller's list reference instead of copying it.
 */
package com.quabenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功效列表
 */
public class EffectBean{
	/**
	 * Only B, C, D, F, G, H, J, K, M, N, P, Q, R, S, T, W, X, Y and Z have fields. BrandsBean's A,
	 * E, L, O, U, V and Number have no counterpart here.
	 */
	private List<CategoryOptSub> B = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> C = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> D = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> F = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> G = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> H = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> J = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> K = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> M = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> N = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> P = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> Q = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> R = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> S = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> T = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> W = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> X = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> Y = new ArrayList<CategoryOptSub>();
	private List<CategoryOptSub> Z = new ArrayList<CategoryOptSub>();
	/**
	 * Hands out the held list, so adding to it changes this object's contents.
	 */
	public List<CategoryOptSub> getB() {
		return B;
	}
	/**
	 * A null argument replaces the empty default, after which getB returns null.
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
	 * Like every setter here, setZ assigns directly with no check of its argument.
	 */
	public void setZ(List<CategoryOptSub> z) {
		Z = z;
	}
}
