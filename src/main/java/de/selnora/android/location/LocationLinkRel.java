package de.selnora.android.location;

public enum LocationLinkRel {
	/**
	 *  Druckbare PDF
	 */
	print,
	/**
	 *  Bildergalerie
	 */
	imagegallery,
	/**
	 * Destination zum Herunterladen in Form eines Ziels
	 */
	download,
	/**
	 * concrete links for video formats
	 */
	video,
	/**
	 * concrete links for audio formats
	 */
	audio,
	/**
	 * Destination zum generieren eines individuellen QRCode für die Location
	 */
	qrcode,
	/**
	 *  Buchungslink
	 */
	booking,
	/**
	 *  Ticket-Link
	 */
	ticket, 
	/**
	 *  Link zu einer Übersicht, in der ausschließlich Sommer-Infos vorhanden sind.
	 */
	summer,
	/**
	 *  Link zu einer Übersicht, in der ausschließlich Winter-Infos vorhanden sind.
	 */
	winter,
	/**
	 *  Link zum Logo oder zur Quelle
	 */
	logo,
	/**
	 *  Link zu anderen sozialen Medien
	 */
	socialmedia,
	
	/**
	 * rating link
	 */
	rating,
	
	/**
	 * link to a gallery no related to the main location
	 */
	externimagegallery,
	
	/**
	 * esuchwas link
	 */
	esuchwas,
	
	/**
	 * sonstiges
	 */
	other,
}
