/*
 * Pairs a trade record with its tutor offer in one list item.
 */
package cn.torsalio.tecc.cop.tutor.dto;

import cn.torsalio.cop.domain.TutorTrade;

public class TutorTradeDTO {
	/**
	 * Both fields start as new instances, so getters return non-null until a setter stores null.
	 */
	private TutorTrade tutorTrade = new TutorTrade();

	private TutorDTO tutorDTO = new TutorDTO();

	public TutorTrade getTutorTrade() {
		return tutorTrade;
	}

	public void setTutorTrade(TutorTrade tutorTrade) {
		this.tutorTrade = tutorTrade;
	}

	public TutorDTO getTutorDTO() {
		return tutorDTO;
	}

	public void setTutorDTO(TutorDTO tutorDTO) {
		this.tutorDTO = tutorDTO;
	}


	@Override
	public String toString() {
		return "TutorTradeDTO{" +
				"tutorTrade=" + tutorTrade +
				", tutorDTO=" + tutorDTO +
				'}';
	}
}
