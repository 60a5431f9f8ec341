/*
 * Produces RSA signatures over UTF-8 text: sign decodes a Base64 PKCS#8 private key, signs the
 * content with SHA1WithRSA, and returns the signature Base64-encoded through Base64Coder.
 */
package com.ralretec.microcampus.ui.yixuncard.util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner { 
	
	private static PublicKey getPublicKeyFromX509(String algorithm,String bysKey)
	throws NoSuchAlgorithmException, InvalidKeySpecException{
	byte[] decodedKey = Base64Coder.decode(bysKey);
	X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);
	KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
	return keyFactory.generatePublic(x509);
	}
	
	
	public static String sign(String content, String privateKey) {
		try{
			// A malformed key string decodes to null, which makes the spec constructor throw, so
			// sign returns null.
			PKCS8EncodedKeySpec priPKCS8=new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey)); 
		    KeyFactory keyf = KeyFactory.getInstance("RSA");
		    PrivateKey priKey=keyf.generatePrivate(priPKCS8);
		    Signature signature=Signature.getInstance("SHA1WithRSA");
		    signature.initSign(priKey);
		    signature.update( content.getBytes("utf-8") ); 
		    byte[] signed = signature.sign();
		    return Base64Coder.encode(signed);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	
	
}
